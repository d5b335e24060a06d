/*
 * Holds a name, a visibility flag, a long length and offset, int count and mode, and a Transform2D
 * image. length, mode and image have setters but no getters here. All numbers start at 0, visible
 * starts false and the references start null. toString is left to ObjectDescriber.describe.
 */
package model;

import app.imaging.Transform2D;
import font.codec.ObjectDescriber;

public class StyleRecord {

    private long length, offset;
    private boolean visible;
    private int count, mode;
    private String name;
    private Transform2D image;

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setOffset(long offset) {
        this.offset = offset;
    }

    public final void setImage(Transform2D value) {
        this.image = value;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setLength(long value) {
        this.length = value;
    }

    public final long getOffset() {
        return offset;
    }

    public final String getName() {
        return name;
    }

    public final boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        return ObjectDescriber.describe(this);
    }
}
