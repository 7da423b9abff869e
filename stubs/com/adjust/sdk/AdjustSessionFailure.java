package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's AdjustSessionFailure, which its tracking listeners receive.
 */
public class AdjustSessionFailure {
}
