/*
 * Carries one decoded ImageEncoder. The field stays null until setImage and can be set back to
 * null, so readers check it before use.
 */
package app.handles;

import app.layer.Layer;
import a.a.a.x5.b.a.paint.ImageEncoder;

/**
 * An EMF+ Image object, decoded into an image when it is read.
 */
public class ImageHandle extends Layer {
    private ImageEncoder image;

    /** The decoded image, or null when the record's image could not be decoded. */
    public ImageEncoder getImage() { return image; }
    public void setImage(ImageEncoder value) { image = value; }
}
