/*
 * A plain holder with getters and setters for a name, an int icon and a path; until set they are
 * null, 0 and null.
 */
package com.solrodex.sticker.bean;

/**
 * One category entry of StickerData: a name, its icon and the assets folder (or the keyword
 * "album" / "color") it stands for.
 */
public class StickerItem {

    private String name;
    private int icon;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
