/*
 * Mutable holder for a pixel array with a width and height. The setters store values as given, so
 * the array is shared with the caller and the sizes are not checked against its length.
 */
package a.a.a.x5.b.a.effects;

import a.a.a.x5.b.a.array.Copyable;

public class PixelBuffer implements Copyable {
    private int[] pixels;
    private int width;
    private int height;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPixels(int[] pixels) {
        this.pixels = pixels;
    }

    public int[] getPixels() {
        return this.pixels;
    }

    public int getWidth() {
        return this.width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }
}
