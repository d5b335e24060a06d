/*
 * Pairs a rectangle with a pixel array: the given rectangle's copyTo fills a new IntRect held
 * here, while the array reference is stored as given.
 */
package app.geometry.util;

import app.imaging.IntRect;

public class PlaneHolder {
    private final IntRect plane;
    private final int[] pixels;

    public PlaneHolder(IntRect plane, int[] pixels) {
        this.plane = new IntRect();
        plane.copyTo(this.plane);
        this.pixels = pixels;
    }

    public IntRect getPlane() {
        return plane;
    }

    public int[] getPixels() {
        return pixels;
    }
}
