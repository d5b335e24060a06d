/*
 * Plain holder of three int attributes for an image object; the setters store any value unchanged,
 * with no checks or unpacking.
 */
package app.imaging.core.drawing.model;

import a.a.a.x5.model.Node2;

/**
 * Image attributes object: its version is the parent header; it keeps the wrap mode (width), the
 * clamp color as ARGB (points) and whether the clamp applies to the object (height).
 */
public final class ImageEntry extends Node2 {
    private int width;
    /**
     * An ARGB value stored whole; no channel is split out here.
     */
    private int points;
    private int height;

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int value) {
        this.width = value;
    }

    public final int getPoints() {
        return this.points;
    }

    public final void setPoints(int value) {
        this.points = value;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int value) {
        this.height = value;
    }
}
