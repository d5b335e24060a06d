/*
 * Pairs the image's package entry name with its bytes; getBytes returns the very array that
 * setData stored, so no copy is made on either side.
 */
package app.elements;

import app.image.composite.FrameNode;

/**
 * An image of a drawing (draw:image): the package entry it refers to and the image file's bytes,
 * null until loaded or when loading failed.
 */
public class ImageData extends FrameNode {
    private String href;
    private byte[] data;

    public ImageData(FrameNode parent) {
        super(parent);
    }

    public final String getHref() {
        return this.href;
    }

    public final void setHref(String href) {
        this.href = href;
    }

    public final byte[] getBytes() {
        return this.data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }
}
