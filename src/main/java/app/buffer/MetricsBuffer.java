/*
 * Mutable holder for two offsets, a rotation and a fixed block of 35 long samples. Its constructor
 * is package-private, so only code in app.buffer, such as EncodeContext, creates it.
 */
package app.buffer;

public final class MetricsBuffer {
    private float offsetX;
    private float offsetY;
    private float rotation;
    /**
     * getSamples hands out this array itself, so callers write samples straight into it. There is
     * no setter, so its length stays 35.
     */
    private long[] samples = new long[35];

    MetricsBuffer() {
    }

    public final float getOffsetX() {
        return this.offsetX;
    }

    public final float getOffsetY() {
        return this.offsetY;
    }

    public final long[] getSamples() {
        return this.samples;
    }

    public final float getRotation() {
        return this.rotation;
    }

    public final void setOffsetX(float value) {
        this.offsetX = value;
    }

    public final void setOffsetY(float value) {
        this.offsetY = value;
    }

    public final void setRotation(float value) {
        this.rotation = value;
    }
}
