package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's AdjustEventSuccess, which its tracking listeners receive.
 */
public class AdjustEventSuccess {
}
