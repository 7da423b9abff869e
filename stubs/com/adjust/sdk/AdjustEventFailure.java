package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's AdjustEventFailure, which its tracking listeners receive.
 */
public class AdjustEventFailure {
}
