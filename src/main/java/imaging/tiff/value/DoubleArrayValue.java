/*
 * Holds a TIFF field of 8-byte doubles. Even one value exceeds 4 bytes, so any non-empty array is
 * stored out of line. readValue reads the offset first, getSize writes the array, and writeValue
 * from ArrayValue writes only the offset.
 */
package imaging.tiff.value;

import app.geometry.util.ArrayCopy;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import app.tiff.field.TiffField;
import codec.primitives.PrimitiveReader;
import codec.primitives.PrimitiveWriter;

public final class DoubleArrayValue extends ArrayValue {
    private double[] values;

    public DoubleArrayValue(int tagId) {
        super(tagId);
    }

    @Override
    public final Object getValue() {
        return this.values;
    }

    @Override
    protected final void readValue(PrimitiveReader reader, long position, long count) {
        long offset = reader.readLong(position);
        // count << 3 is the byte length. Values are read only if they end within the reader;
        // otherwise they keep their previous content.
        if ((count << 3) + offset <= reader.getLength()) {
            this.values = reader.readDoubles(offset, count);
        }
    }

    @Override
    public final long getSize(PrimitiveWriter writer) {
        if (writer == null) {
            throw new NullArgumentException("dataStream");
        }
        double[] values = this.values;
        // A null or empty array is written as a single 0.0, so getSize always writes at least 8
        // bytes.
        double[] written = values == null || values.length == 0 ? new double[]{0}
                : values;
        writer.writeDoubleArray(written);
        // Example: 3 values return 24.
        return ((long) written.length) << 3;
    }

    @Override
    protected final void copyTagTo(TiffField target) {
        ((DoubleArrayValue) target).values = ArrayCopy.copyDoubles(this.values);
        super.copyTagTo(target);
    }

    @Override
    public final int getType() {
        return 12;
    }

    @Override
    protected final TiffField createCopy() {
        return new DoubleArrayValue(this.getTagId());
    }

    @Override
    public final void setValue(Object value) {
        if (ValueConverter.isInstanceOfType(value, double[].class)) {
            this.values = ValueConverter.coerce(value, double[].class);
        } else {
            throw new ArgumentException("Only double array is supported.");
        }
    }

    @Override
    public final SystemArray toValue() {
        return SystemArray.wrapVector(this.values);
    }

    @Override
    public final long getUnitSize() {
        return 8;
    }

    @Override
    protected final void writeValues(PrimitiveWriter writer) {
        // ArrayValue.writeValue calls this only when getOffset is 0, which with 8-byte units means
        // a count of 0.
        throw new NotSupportedException("The tag value cannot fit 4 bytes.");
    }
}
