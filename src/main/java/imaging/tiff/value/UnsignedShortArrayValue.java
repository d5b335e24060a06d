/*
 * Holds a TIFF field of unsigned 2-byte values in an int array, so the full unsigned range fits.
 * Up to two values sit inline. readValue reads them with readUnsignedShorts from the entry or from
 * an offset, getSize writes longer arrays, and writeValues pads the inline form to 4 bytes.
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

public final class UnsignedShortArrayValue extends ArrayValue {
    private int[] values;

    public UnsignedShortArrayValue(int tagId) {
        super(tagId);
    }

    @Override
    public final Object getValue() {
        return this.values;
    }

    @Override
    protected final void readValue(PrimitiveReader reader, long position, long count) {
        // up to two values are stored inline, more values at an offset
        if (count <= 2) {
            this.values = reader.readUnsignedShorts(position, count);
        } else {
            long offset = reader.readLong(position);
            // Values are read only if 2 bytes per value from the offset end within the reader;
            // otherwise they keep their previous content.
            if ((count << 1) + offset <= reader.getLength()) {
                this.values = reader.readUnsignedShorts(offset, count);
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
        if (count > 2) {
            writer.writeIntArray(values);
            // Size counts 2 bytes per value, matching getUnitSize. Example: 4 values return 8.
            size = count << 1;
        }

        return size;
    }

    @Override
    protected final void copyTagTo(TiffField target) {
        ((UnsignedShortArrayValue) target).values = ArrayCopy.copyInts(this.values);
        super.copyTagTo(target);
    }

    @Override
    public final int getType() {
        return 3;
    }

    @Override
    protected final TiffField createCopy() {
        return new UnsignedShortArrayValue(this.getTagId());
    }

    @Override
    public final void setValue(Object value) {
        if (ValueConverter.isInstanceOfType(value, int[].class)) {
            this.values = ValueConverter.coerce(value, int[].class);
        } else {
            throw new ArgumentException("Only ushort array is supported.");
        }
    }

    @Override
    public final SystemArray toValue() {
        return SystemArray.wrapVector(this.values);
    }

    @Override
    public final long getUnitSize() {
        return 2;
    }

    @Override
    protected final void writeValues(PrimitiveWriter writer) {
        writer.writeIntArray(this.values);
        // One value gets 2 zero bytes and two get none. This runs only when getOffset is 0, so the
        // array has at most 2 entries.
        writer.writeRawBytes(new byte[(int) (4 - SystemArray.wrapVector(this.values).getLongLength() * 2)]);
    }

    public final void setValues(int[] values) {
        // Stores the given array reference directly, without the type check that setValue makes.
        this.values = values;
    }

    public final int[] getValues() {
        return this.values;
    }
}
