/*
 * Maps a difficulty level to a fixed password string: levels 0, 1 and 2 each have one, and any
 * other level yields null.
 */
package com.tk.simpleui.gesturelock;

public final class GesturePatterns {
    public static String getPattern(int level) {
        String pattern = null;
        switch (level) {
            case 0:
                pattern = "0124678";
                break;
            case 1:
                pattern = "01698";
                break;
            case 2:
                pattern = "05107894";
                break;
        }
        return pattern;
    }
}
