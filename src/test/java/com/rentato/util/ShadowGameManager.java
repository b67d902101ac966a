/*
 * Replaces GameManager's native native_hook when tests instrument com.rentato.util; each call
 * bumps the static hooks count that tests poll and reset.
 */
package com.rentato.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Plays the game's native side of GameManager: counts and prints each native_hook. */
@Implements(GameManager.class)
public class ShadowGameManager {
    public static int hooks;

    @Implementation
    protected static void native_hook() {
        hooks++;
        System.out.println("game: native_hook #" + hooks + " (reward granted)");
    }
}
