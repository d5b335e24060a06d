package com.seltalin.picture.item;

import android.graphics.Typeface;

/**
 * Holds a display name with its Typeface. getTypeface stays null until setTypeface runs.
 */
public class FontItem {

    private String name;

    private Typeface typeface;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
