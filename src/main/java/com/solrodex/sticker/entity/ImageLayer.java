/*
 * Gson maps the JSON key resource_name to resourceName, and the box fields use their own names.
 * Only the resource name can be changed after parsing.
 */
package com.solrodex.sticker.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A picture placed on a template: its resource (an assets path or a mipmap name) and its box in
 * template units.
 */
public class ImageLayer implements Serializable {

    @SerializedName("resource_name")
    private String resourceName;
    private float left;
    private float top;
    private float width;
    private float height;
    /**
     * Gson builds this class through its implicit no-argument constructor, so a JSON layer without
     * alpha keeps 255, fully opaque when TrademarkDrawer passes it to Paint.setAlpha.
     */
    private int alpha = 255;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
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
