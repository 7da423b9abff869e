package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's AdjustSessionSuccess, which its tracking listeners receive.
 */
public class AdjustSessionSuccess {
}
