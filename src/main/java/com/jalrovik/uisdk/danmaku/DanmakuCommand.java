/*
 * Mutable holder for one danmaku (on-screen text banner) request, with every setting kept as a raw
 * string; DanmakuItem.parse later turns these strings into pixel sizes, colours and speeds, and
 * substitutes a default for each one that is null or empty.
 */
package com.jalrovik.uisdk.danmaku;

public class DanmakuCommand {
    /**
     * Empty or null means "push" once parsed.
     */
    private String action;
    private String content;
    /**
     * Expected as "top", "middle" or "bottom"; any other non-empty value is placed at the top.
     */
    private String location;
    /**
     * Expected as "small", "middle" or "big"; any other value gets the middle size.
     */
    private String fontSize;
    /**
     * Percentage string, so "50" becomes alpha 127 after parsing; a non-numeric value gives an
     * opaque background.
     */
    private String backgroundAlpha;
    /**
     * Colour string passed to Color.parseColor; leaving it empty also switches on a black outline
     * around the text.
     */
    private String backgroundRGB;
    private String fontRGB;
    /**
     * Expected as "low", "middle" or "high", which become 1, 3 or 5 pixels moved per frame.
     */
    private String scrollSpeed;
    /**
     * Only the exact string "1" turns scrolling on.
     */
    private String scroll;


    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public void setBackgroundAlpha(String backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
    }

    public String getBackgroundRGB() {
        return backgroundRGB;
    }

    public void setBackgroundRGB(String backgroundRGB) {
        this.backgroundRGB = backgroundRGB;
    }

    public String getFontRGB() {
        return fontRGB;
    }

    public void setFontRGB(String fontRGB) {
        this.fontRGB = fontRGB;
    }

    public String getScrollSpeed() {
        return scrollSpeed;
    }

    public void setScrollSpeed(String scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getScroll() {
        return scroll;
    }

    public void setScroll(String scroll) {
        this.scroll = scroll;
    }

    /**
     * Styling fields stay null here, so the renderer uses its defaults for each of them.
     */
    public DanmakuCommand(String action, String content, String location, String scroll) {
        this.action = action;
        this.content = content;
        this.location = location;
        this.scroll = scroll;
    }

    public DanmakuCommand(String action, String content, String location, String scroll, String fontSize,
                          String backgroundAlpha, String backgroundRGB, String fontRGB, String scrollSpeed) {
        this.action = action;
        this.content = content;
        this.location = location;
        this.scroll = scroll;
        this.fontSize = fontSize;
        this.backgroundAlpha = backgroundAlpha;
        this.backgroundRGB = backgroundRGB;
        this.fontRGB = fontRGB;
        this.scrollSpeed = scrollSpeed;
    }

    @Override
    public String toString() {
        return "DanmakuCommand{" +
                "action='" + action + '\'' +
                ", content='" + content + '\'' +
                ", location='" + location + '\'' +
                ", scroll=" + scroll +
                ", fontSize='" + fontSize + '\'' +
                ", backgroundAlpha='" + backgroundAlpha + '\'' +
                ", backgroundRGB='" + backgroundRGB + '\'' +
                ", fontRGB='" + fontRGB + '\'' +
                ", scrollSpeed='" + scrollSpeed + '\'' +
                '}';
    }
}
