/*
 * Holds a TIFF byte field as a byte array at one byte per element. Up to four values sit inline
 * and longer arrays are stored at an offset. readValue picks the form by count, getSize writes the
 * out-of-line bytes, and writeValues pads the inline form to 4 bytes.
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

public final class ByteValue extends ArrayValue {
    private byte[] data;

    public ByteValue(int tagId) {
        super(tagId);
    }

    @Override
    public final Object getValue() {
        return this.data;
    }

    @Override
    protected final void readValue(PrimitiveReader reader, long position, long count) {
        // up to four bytes are stored inline, more at an offset
        if (count <= 4) {
            this.data = reader.readBytes(position, count);
        } else {
            long offset = reader.readLong(position);
            // The stored offset is used only if offset plus count stays within the reader length;
            // otherwise data keeps its previous value.
            if (offset + count <= reader.getLength()) {
                this.data = reader.readBytes(offset, count);
            }
        }
    }

    @Override
    public final long getSize(PrimitiveWriter writer) {
        if (writer == null) {
            throw new NullArgumentException("dataStream");
        }
        long size = 0;
        byte[] data = this.data;
        // data.length is read without a null check, so data must be set before getSize is called.
        long count = data.length;
        if (count > 4) {
            writer.writeRawBytes(data);
            size = count;
        }

        return size;
    }

    @Override
    protected final void copyTagTo(TiffField target) {
        ((ByteValue) target).data = ArrayCopy.copyBytes(this.data);
        super.copyTagTo(target);
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    protected final TiffField createCopy() {
        return new ByteValue(this.getTagId());
    }

    @Override
    public final void setValue(Object value) {
        if (ValueConverter.isInstanceOfType(value, byte[].class)) {
            // Only a byte[] passes the type check; anything else throws ArgumentException.
            this.data = ValueConverter.coerce(value, byte[].class);
        } else {
            throw new ArgumentException("Only byte array is supported.");
        }
    }

    @Override
    public final SystemArray toValue() {
        return SystemArray.wrapVector(this.data);
    }

    @Override
    public final long getUnitSize() {
        return 1;
    }

    @Override
    protected final void writeValues(PrimitiveWriter writer) {
        writer.writeRawBytes(this.data);
        // Reached only when getOffset is 0, so the length is at most 4. Example: 3 bytes are
        // followed by 1 padding byte.
        writer.writeRawBytes(new byte[4 - this.data.length]);
    }
}
