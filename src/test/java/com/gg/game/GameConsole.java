package com.gg.game;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The example start: `mvn -q test -Dtest=GameConsole -Dcalls=FILE`. The host starts the game (see
 * GameHost); each line of FILE, one JSON object as the script passes it, goes to
 * PokerTexasJNIHelper.globalFunction, and every message that reaches Lua is printed after it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GameConsole {

    @Test
    public void run() throws Exception {
        GameHost host = new GameHost();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                print(host.call(line));
            } catch (Exception e) {
                System.out.println("! " + e);
            }
        }
        host.controller.pause().stop().destroy();
        print(host.lua());
    }

    private static void print(Iterable<JSONObject> messages) {
        for (JSONObject message : messages) {
            System.out.println("lua < " + message);
        }
    }
}
