/*
 * Holds a TIFF field of signed 2-byte shorts. Two values fill the 4-byte inline slot, so readValue
 * reads up to two inline and more from an offset. getSize writes arrays longer than two, and
 * writeValues pads the inline form.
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

public final class ShortArrayValue extends ArrayValue {
    private short[] values;

    public ShortArrayValue(int tagId) {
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
            this.values = reader.readShorts(position, count);
        } else {
            long offset = reader.readLong(position);
            // count << 1 is the byte length. Values are read only if they end within the reader;
            // otherwise they keep their previous content.
            if ((count << 1) + offset <= reader.getLength()) {
                this.values = reader.readShorts(offset, count);
            }
        }
    }

    @Override
    public final long getSize(PrimitiveWriter writer) {
        if (writer == null) {
            throw new NullArgumentException("dataStream");
        }
        long size = 0;
        short[] values = this.values;
        // values.length is read without a null check, so values must be set before getSize is
        // called.
        long count = values.length;
        if (count > 2) {
            writer.writeShortArray(values);
            // Example: 5 shorts return 10.
            size = count << 1;
        }

        return size;
    }

    @Override
    protected final void copyTagTo(TiffField target) {
        ((ShortArrayValue) target).values = ArrayCopy.copyShorts(this.values);
        super.copyTagTo(target);
    }

    @Override
    public final int getType() {
        return 8;
    }

    @Override
    protected final TiffField createCopy() {
        return new ShortArrayValue(this.getTagId());
    }

    @Override
    public final void setValue(Object value) {
        if (ValueConverter.isInstanceOfType(value, short[].class)) {
            this.values = ValueConverter.coerce(value, short[].class);
        } else {
            throw new ArgumentException("Only signed short array is supported.");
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
        writer.writeShortArray(this.values);
        // Padding is 4 minus 2 bytes per value, so one short gets 2 zero bytes and two get none.
        // This runs only when getOffset is 0, so the array has at most 2 entries.
        writer.writeRawBytes(new byte[(int) (4 - SystemArray.wrapVector(this.values).getLongLength() * 2)]);
    }
}
