/*
 * Reads one Android system property by reflection on the hidden SystemProperties class, falling
 * back to a default.
 */
package com.gg.game.util;

import java.lang.reflect.Method;

/**
 * Reads Android system properties, which the SDK keeps behind the hidden android.os.SystemProperties.
 */
public class PropertyUtils {

    /**
     * Answers defaultValue when the property is unset or cannot be read.
     */
    public static String get(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
