/*
 * Holds a start scale, an end scale and a step count as plain values with no checks, so steps may
 * be zero or negative and nothing ties the two scales to it.
 */
package a.a.a.x5.model;

public final class ScaleState extends Value {
    private float startScale;
    private float endScale;
    private int steps;

    public final float getStartScale() {
        return this.startScale;
    }

    public final float getEndScale() {
        return this.endScale;
    }

    public final int getSteps() {
        return this.steps;
    }

    public final void setSteps(int i) {
        this.steps = i;
    }

    public final void setStartScale(float f) {
        this.startScale = f;
    }

    public final void setEndScale(float f) {
        this.endScale = f;
    }
}
