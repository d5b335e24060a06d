package app.imaging;

import a.a.a.x5.b.a.array.ValueType;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.SystemArray;

import java.util.Arrays;

/**
 * Holds separate horizontal and vertical offset arrays.
 */
@ValueType
public final class GlyphOffsets {

    /**
     * Both arrays start as one element holding 0, not as empty arrays.
     */
    private float[] horizontal = new float[1];
    private float[] vertical = new float[1];

    /**
     * Returns the vertical offset array.
     *
     * @return the vertical offset array
     */
    public final float[] getVertical() {
        // The stored array is returned without copying. Writing into it changes this object's
        // equality and hash.
        return vertical;
    }

    /**
     * Returns the horizontal offset array.
     *
     * @return the horizontal offset array
     */
    public final float[] getHorizontal() {
        return horizontal;
    }

    /**
     * Sets the horizontal offset array.
     *
     * @param value the new horizontal offset array
     * @throws NullArgumentException if value is null
     */
    public final void setHorizontal(float[] value) {
        if (value == null) {
            throw new NullArgumentException("value");
        }
        // The reference is stored, not copied. An empty array is accepted; only null is rejected.
        horizontal = value;
    }

    /**
     * Sets the vertical offset array.
     *
     * @param value the new vertical offset array
     * @throws NullArgumentException if value is null
     */
    public final void setVertical(float[] value) {
        if (value == null) {
            throw new NullArgumentException("value");
        }
        vertical = value;
    }

    /**
     * Compares this glyph offsets object to another for equality.
     *
     * @param obj the object to compare to
     * @return true if the objects are equal, false otherwise
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GlyphOffsets)) {
            return false;
        }
        GlyphOffsets other = (GlyphOffsets)obj;
        // Arrays.equals compares floats by bit pattern, so NaN equals NaN while 0.0f and -0.0f
        // differ.
        return Arrays.equals(other.horizontal, horizontal) && Arrays.equals(other.vertical, vertical);
    }

    /**
     * Returns the hash code for this glyph offsets object.
     *
     * @return the hash code value
     */
    @Override
    public final int hashCode() {
        // The hash follows the current contents, so changing an array after the object is used as
        // a hash key loses it.
        return SystemArray.wrapVector(horizontal).hashCode() ^ SystemArray.wrapVector(vertical).hashCode();
    }
}
