/*
 * Holds a TIFF field of IntRational pairs at 8 bytes each, so any non-empty array is stored out of
 * line. readValue reads the offset and then the pairs, and getSize writes them, writing one
 * default IntRational when the array is null or empty. ArrayValue.writeValue writes only the
 * offset.
 */
package imaging.tiff.value;

import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import app.tiff.field.IntRational;
import app.tiff.field.TiffField;
import codec.primitives.PrimitiveReader;
import codec.primitives.PrimitiveWriter;

public final class RationalArrayValue extends ArrayValue {
    private IntRational[] values;

    public RationalArrayValue(int tagId) {
        super(tagId);
    }

    @Override
    public final Object getValue() {
        return this.values;
    }

    @Override
    protected final void readValue(PrimitiveReader reader, long position, long count) {
        long offset = reader.readLong(position);
        // Each pair takes 8 bytes. Pairs are read only if they end within the reader; otherwise
        // values keep their previous content.
        if ((count << 3) + offset <= reader.getLength()) {
            this.values = reader.readIntPairs(offset, count);
        }
    }

    @Override
    public final long getSize(PrimitiveWriter writer) {
        if (writer == null) {
            throw new NullArgumentException("dataStream");
        }
        IntRational[] values = this.values;
        if (values == null || values.length == 0) {
            values = new IntRational[]{new IntRational()};
        }

        writer.writeIntPairs(values);
        // Example: 2 pairs return 16, and the null or empty case returns 8.
        return values.length * 8L;
    }

    @Override
    protected final void copyTagTo(TiffField target) {
        // Builds a new array of the same length, but each element refers to the same IntRational
        // object as the source; a null array stays null.
        IntRational[] copy;
        RationalArrayValue targetValue = (RationalArrayValue) target;
        IntRational[] values = this.values;
        if (values != null) {
            copy = new IntRational[values.length];
            int i;
            for (i = 0; i < values.length; ++i) {
                copy[i] = values[i];
            }
        } else {
            copy = null;
        }

        targetValue.values = copy;
        super.copyTagTo(target);
    }

    @Override
    public final int getType() {
        return 10;
    }

    @Override
    protected final TiffField createCopy() {
        return new RationalArrayValue(this.getTagId());
    }

    @Override
    public final void setValue(Object value) {
        if (ValueConverter.isInstanceOfType(value, IntRational[].class)) {
            this.values = ValueConverter.coerce(value, IntRational[].class);
        } else {
            throw new ArgumentException("Only TiffSRational array is supported.");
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
        // Called by ArrayValue.writeValue only when getOffset is 0, which with 8-byte units means
        // a count of 0.
        throw new NotSupportedException("The tag value cannot fit 4 bytes.");
    }
}
