/*
 * Empty class with no members.
 */
package com.gg.game.util;

public class PokerTexasConstant {
}
