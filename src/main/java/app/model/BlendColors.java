/*
 * BlendData subtype holding the positions and colours of a gradient blend; the setters and getters
 * pass values through unchecked.
 */
package app.model;

/**
 * EmfPlusBlendColors: positions along the gradient and their ARGB colours.
 */
public class BlendColors extends BlendData {
    private int count;
    private float[] positions;
    /**
     * colors pairs with positions by index, and nothing here checks either length against count.
     */
    private int[] colors;

    public BlendColors() {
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

    public final int[] getColors() {
        return this.colors;
    }

    public final void setColors(int[] value) {
        this.colors = value;
    }
}
