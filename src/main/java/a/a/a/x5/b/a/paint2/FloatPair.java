/*
 * Holds two parallel float arrays of the same starting length. The getters and setters pass the
 * arrays by reference, and nothing here keeps the two lengths equal or reads locked.
 */
package a.a.a.x5.b.a.paint2;

/**
 * The blend of a gradient: positions along it (first, 0 to 1) and the colour fraction at each
 * (second).
 */
public final class FloatPair {
    private float[] first;
    private float[] second;
    /** Set once a brush has taken this blend as its own. */
    public boolean locked;

    /**
     * A blend with a single entry.
     */
    public FloatPair() {
        this(1);
    }

    /**
     * Both arrays start as count zeros; a negative count throws NegativeArraySizeException.
     */
    public FloatPair(int count) {
        this.first = new float[count];
        this.second = new float[count];
    }

    /**
     * Returns the array itself, so writes to it change this blend.
     */
    public float[] getFirst() {
        return first;
    }

    public void setFirst(float[] value) {
        first = value;
    }

    public float[] getSecond() {
        return second;
    }

    public void setSecond(float[] value) {
        second = value;
    }

    /** Sets the positions as given, without the checks a brush applies. */
    public void setFirstUnchecked(float[] value) {
        first = value;
    }

    /** Sets the factors as given, without the checks a brush applies. */
    public void setSecondUnchecked(float[] value) {
        second = value;
    }
}
