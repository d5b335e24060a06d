/*
 * Gson target whose snake_case JSON keys map onto camelCase fields. Being Serializable lets a
 * template travel as the "trademark" intent extra, which also needs its ImageLayer and TextLayer
 * lists to be Serializable.
 */
package com.solrodex.sticker.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A logo template as read from logo_detail_info.json: canvas size, background and its picture and
 * text layers.
 */
public class StickerTemplate implements Serializable {

    /**
     * Both sizes stay 0 when missing from the JSON; TrademarkDrawer then falls back to 500 pixels
     * for that side.
     */
    private int width;
    private int height;
    @SerializedName("background_res_name")
    private String backgroundResName;
    @SerializedName("key_words")
    private List<String> keyWords;
    @SerializedName("image_list")
    private List<ImageLayer> imageList;
    @SerializedName("text_list")
    private List<TextLayer> textList;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getBackgroundResName() {
        return backgroundResName;
    }

    public List<ImageLayer> getImageList() {
        return imageList;
    }

    public List<TextLayer> getTextList() {
        return textList;
    }
}
