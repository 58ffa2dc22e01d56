/*
 * Stand-in for the emojicon library's Emojicon (the library is not served by any registry here):
 * one emoji, as the text that is committed.
 */
package github.ankushsachdeva.emojicon.emoji;

public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
