/*
 * Holds a TIFF field of signed 4-byte integers. One value fits inline and more values are stored
 * at an offset. readValue chooses the form by count, getSize writes arrays longer than one through
 * writeIntsCompact, and writeValues writes the inline case padded to 4 bytes.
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

public final class IntArrayValue extends ArrayValue {
    private int[] values;

    public IntArrayValue(int tagId) {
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
            this.values = reader.readInts(position, 1);
        } else {
            long offset = reader.readLong(position);
            // Values are read only if count * 4 bytes from the offset end within the reader;
            // otherwise the field keeps its previous values.
            if ((count << 2) + offset <= reader.getLength()) {
                this.values = reader.readInts(offset, count);
            }
        }
    }

    @Override
    public final long getSize(PrimitiveWriter writer) {
        if (writer == null) {
            throw new NullArgumentException("dataStream");
        }
        long size = 0;
        int[] values = this.values;
        // values.length is read without a null check, so values must be set before getSize is
        // called.
        long count = values.length;
        if (count > 1) {
            writer.writeIntsCompact(values);
            // Example: 3 values return 12.
            size = 4 * count;
        }

        return size;
    }

    @Override
    protected final void copyTagTo(TiffField target) {
        ((IntArrayValue) target).values = ArrayCopy.copyIntArray(this.values);
        super.copyTagTo(target);
    }

    @Override
    public final int getType() {
        return 9;
    }

    @Override
    protected final TiffField createCopy() {
        return new IntArrayValue(this.getTagId());
    }

    @Override
    public final void setValue(Object value) {
        if (ValueConverter.isInstanceOfType(value, int[].class)) {
            this.values = ValueConverter.coerce(value, int[].class);
        } else {
            throw new ArgumentException("Only signed integer array is supported.");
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
        writer.writeIntsCompact(this.values);
        // Padding is 4 minus 4 bytes per value. This runs only when getOffset is 0, so the array
        // has 0 or 1 entries, giving 4 or 0 padding bytes.
        writer.writeRawBytes(new byte[(int) (4 - SystemArray.wrapVector(this.values).getLongLength() * 4)]);
    }
}
