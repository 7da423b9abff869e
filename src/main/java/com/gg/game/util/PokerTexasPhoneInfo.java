/*
 * Gives a device ID that is a new random UUID on each call, so the value is not kept between
 * calls.
 */
package com.gg.game.util;

import java.util.UUID;

public class PokerTexasPhoneInfo {

    public String getDeviceId() {
        return UUID.randomUUID().toString();
    }
}
