/*
 * Treats an image as a set of child images supplied by subclasses. Writes go to the first child,
 * while resizes and stream reads go to every child. Resizing loops up to getChildCount, so the
 * count must not exceed the array length.
 */
package app.image.composite;

import app.imaging.RasterImage;
import app.io.files.Stream;

public abstract class CompositeFrame extends RasterImage {
    public abstract int getChildCount();

    public abstract RasterImage[] getChildren();

    @Override
    public void writeData() {
        RasterImage[] children = getChildren();
        if (children != null && children.length > 0) {
            // Only the first child is written. A null or empty array writes nothing.
            children[0].writeData();
        }
    }

    @Override
    public void resizeWithFlags(int newWidth, int newHeight, int flags) {
        int childCount = getChildCount();
        RasterImage[] children = getChildren();
        for (int i = 0; i < childCount; i++) {
            children[i].resizeWithFlags(newWidth, newHeight, flags);
        }
    }

    @Override
    protected final void readData(Stream data) {
        RasterImage[] children = getChildren();
        for (int i = 0; i < children.length; i++) {
            children[i].writeTo(data);
        }
    }
}
