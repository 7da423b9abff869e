package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookAuthorizationException: a login was refused.
 */
public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
