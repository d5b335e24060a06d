/*
 * Holds a TIFF field of 4-byte floats. One value fits the 4-byte inline slot and more values are
 * stored out of line. readValue chooses the form by count, getSize writes arrays longer than one,
 * and writeValues fills the inline slot.
 */
package imaging.tiff.value;

import app.geometry.util.ArrayCopy;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.tiff.field.TiffField;
import codec.primitives.PrimitiveReader;
import codec.primitives.PrimitiveWriter;

public final class FloatArrayValue extends ArrayValue {
    private float[] values;

    public FloatArrayValue(int tagId) {
        super(tagId);
    }

    @Override
    public final Object getValue() {
        return this.values;
    }

    @Override
    protected final void readValue(PrimitiveReader reader, long position, long count) {
        // a single value is stored inline, more values at an offset
        if (count == 1) {
            this.values = reader.readFloats(position, 1);
        } else {
            long offset = reader.readLong(position);
            // count << 2 is the byte length. The read happens only if it ends within the reader;
            // otherwise values keep their previous content.
            if ((count << 2) + offset <= reader.getLength()) {
                this.values = reader.readFloats(offset, count);
            }
        }
    }

    @Override
    public final long getSize(PrimitiveWriter writer) {
        if (writer == null) {
            throw new NullArgumentException("dataStream");
        }
        long size = 0;
        float[] values = this.values;
        // A null array counts as 0, so nothing is written and 0 is returned.
        long count = values != null ? ((long) values.length) : 0;
        if (count > 1) {
            writer.writeFloatArray(values);
            // Example: 3 floats write and return 12 bytes.
            size = count << 2;
        }

        return size;
    }

    @Override
    protected final void copyTagTo(TiffField target) {
        ((FloatArrayValue) target).values = ArrayCopy.copyFloats(this.values);
        super.copyTagTo(target);
    }

    @Override
    public final int getType() {
        return 11;
    }

    @Override
    protected final TiffField createCopy() {
        return new FloatArrayValue(this.getTagId());
    }

    @Override
    public final void setValue(Object value) {
        if (ValueConverter.isInstanceOfType(value, float[].class)) {
            // Only a float[] passes the type check; anything else throws ArgumentException.
            this.values = ValueConverter.coerce(value, float[].class);
        } else {
            throw new ArgumentException("Only float array is supported.");
        }
    }

    @Override
    public final SystemArray toValue() {
        return SystemArray.wrapVector(this.values);
    }

    @Override
    public final long getUnitSize() {
        return 4;
    }

    @Override
    protected final void writeValues(PrimitiveWriter writer) {
        writer.writeFloatArray(this.values);
        // Reached only when getOffset is 0, so the length is 0 or 1. One float gets no padding,
        // and an empty array gets 4 zero bytes.
        writer.writeRawBytes(new byte[4 - (this.values.length << 2)]);
    }
}
