/*
 * Carries scale factors, a timestamp and a sequence number, a kind and an index, a Transform2D
 * paint and a bounding FloatRect. Several fields have setters only. The rect starts empty, and
 * both setBuffer and getBuffer go through FloatRect.copy(), so callers hold the copy's result
 * rather than the stored field. toString is left to ObjectDescriber.describe.
 */
package model;

import app.imaging.FloatRect;
import app.imaging.Transform2D;
import font.codec.ObjectDescriber;

public class Shape2 {

    private float scaleX;
    private float scaleY;
    private long timestamp;
    private long sequence;
    private FloatRect buffer = new FloatRect();
    private int kind;
    private Transform2D paint;
    private int index;

    public final int getKind() {
        return kind;
    }

    public final void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setPaint(Transform2D shape) {
        this.paint = shape;
    }

    public final void setBuffer(FloatRect buffer) {
        this.buffer = buffer.copy();
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public final void setIndex(int value) {
        this.index = value;
    }

    public final void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public final FloatRect getBuffer() {
        return buffer.copy();
    }

    public final float getScaleX() {
        return scaleX;
    }

    public final float getScaleY() {
        return scaleY;
    }

    @Override
    public String toString() {
        return ObjectDescriber.describe(this);
    }
}
