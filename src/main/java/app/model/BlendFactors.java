/*
 * BlendData subtype holding gradient positions and blend factors; values are stored and returned
 * as given.
 */
package app.model;

/**
 * EmfPlusBlendFactors: positions along the gradient and their blend factors.
 */
public class BlendFactors extends BlendData {
    private int count;
    private float[] positions;
    /**
     * factors pairs with positions by index. The arrays are shared rather than copied, and count
     * is not checked against their lengths.
     */
    private float[] factors;

    public BlendFactors() {
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int value) {
        this.count = value;
    }

    public final float[] getPositions() {
        return this.positions;
    }

    public final void setPositions(float[] value) {
        this.positions = value;
    }

    public final float[] getFactors() {
        return this.factors;
    }

    public final void setFactors(float[] value) {
        this.factors = value;
    }
}
