package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's Sharer: the result of a finished share.
 */
public interface Sharer {
    /**
     * Carries no post id, while the Facebook SDK's Result has getPostId.
     */
    final class Result {
    }
}
