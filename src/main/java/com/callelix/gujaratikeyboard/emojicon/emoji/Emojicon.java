package com.callelix.gujaratikeyboard.emojicon.emoji;

/**
 * One emoji of the emoji keyboard.
 */
public class Emojicon {

    /**
     * Holds the emoji text exactly as it was given.
     */
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
