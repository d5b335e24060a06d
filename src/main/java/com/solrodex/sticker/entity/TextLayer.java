/*
 * Gson target with snake_case JSON keys. It is Serializable so it can travel inside a
 * StickerTemplate extra, and only its text can be replaced after parsing.
 */
package com.solrodex.sticker.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A line of text placed on a template, centred in its box.
 */
public class TextLayer implements Serializable {

    private String text;
    /**
     * Parsed by Color.parseColor at draw time; a null or unparsable value draws black.
     */
    @SerializedName("text_color")
    private String textColor;
    @SerializedName("text_size")
    private float textSize;
    /**
     * Pixels between letters; TrademarkDrawer divides it by textSize to get letter spacing in ems,
     * so a spacing of 6 at size 60 gives 0.1.
     */
    @SerializedName("char_spacing")
    private float charSpacing;
    private float left;
    private float top;
    private float width;
    private float height;
    /**
     * Keeps 255 when the JSON omits alpha, because Gson uses the no-argument constructor.
     */
    private int alpha = 255;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getCharSpacing() {
        return charSpacing;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getAlpha() {
        return alpha;
    }
}
