/*
 * Holds a gradient as two parallel arrays, the color stops and their float offsets, and each
 * starts with a length of one. The setters reject null but store the caller's array itself, and
 * the getters return the field itself, so callers and this object share one array. Equality
 * compares both arrays element by element, and the hash XORs the hashes of the SystemArray
 * wrappers of the two arrays.
 */
package app.imaging;

import java.util.Arrays;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.ValueType;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;

@ValueType
public final class GradientData
{
    /**
     * The array is created through SystemArray from the runtime type of Color2, then unwrapped to
     * a plain Color2 array of length one.
     */
    private Color2[] stops = (Color2[])SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(Color2.class), 1));
    private float[] offsets = new float[1];
    
    
    public final float[] getOffsets()
    {
        return this.offsets;
    }

    public final Color2[] getStops()
    {
        return this.stops;
    }

    public final void setStops(Color2[] value)
    {
        if (value == null) throw new NullArgumentException("value");
        this.stops = value;
    }

    public final void setOffsets(float[] value)
    {
        if (value == null) throw new NullArgumentException("value");
        this.offsets = value;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof GradientData)) return false;

        GradientData gd = (GradientData)other;

        // Arrays.equals on Color2[] calls equals on each pair of elements, so two instances are
        // equal when both arrays match in length and in every position.
        return Arrays.equals(gd.stops, this.stops) && Arrays.equals(gd.offsets, this.offsets);
    }

    @Override
    public final int hashCode()
    {
        return SystemArray.wrapVector(this.stops).hashCode() ^ SystemArray.wrapVector(this.offsets).hashCode();
    }
}
