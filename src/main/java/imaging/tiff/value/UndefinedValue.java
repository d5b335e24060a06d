/*
 * Holds a TIFF field of raw bytes with no element type. It does not extend ArrayValue, so it
 * derives count and offset itself from the byte array. Up to four bytes are written inline and
 * padded to 4; longer data is written by getSize and referenced by offset in writeValue. readValue
 * reads the same two forms, chosen by count.
 */
package imaging.tiff.value;

import app.geometry.util.ArrayCopy;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.tiff.field.TiffField;
import codec.primitives.PrimitiveReader;
import codec.primitives.PrimitiveWriter;

public final class UndefinedValue extends TiffField {
    private byte[] data;

    public UndefinedValue(int tagId) {
        super(tagId);
    }

    @Override
    public final long getCount() {
        byte[] data = this.data;
        // A null array counts as 0 bytes.
        return data != null ? ((long) data.length) & 0xFFFFFFFFL : 0;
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
            // Data is read only if offset plus count lies within the reader; otherwise it keeps
            // its previous value.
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
        ((UndefinedValue) target).data = ArrayCopy.copyBytes(this.data);
        super.copyTagTo(target);
    }

    @Override
    protected final void writeValue(PrimitiveWriter writer, long offset) {
        long mask = 0xFFFFFFFFL;
        if ((this.getCount() & mask) > 4) {
            writer.writeLong(offset & mask);
        } else {
            byte[] data = this.data;
            if (data != null) {
                writer.writeRawBytes(data);
                // Example: 3 bytes are followed by 1 zero byte to fill the 4-byte slot.
                writer.writeRawBytes(new byte[4 - this.data.length]);
            } else {
                // Null data still fills the slot with 4 zero bytes.
                writer.writeRawBytes(new byte[4]);
            }
        }
    }

    @Override
    public final int getType() {
        return 7;
    }

    @Override
    public final long getOffset() {
        long count = this.getCount();
        // Each element is one byte, so the count returned here is also the byte size.
        return (0xFFFFFFFFL & count) <= 4 ? 0 : count;
    }

    @Override
    protected final TiffField createCopy() {
        return new UndefinedValue(this.getTagId());
    }

    @Override
    public final void setValue(Object value) {
        if (ValueConverter.isInstanceOfType(value, byte[].class)) {
            this.data = ValueConverter.coerce(value, byte[].class);
        } else {
            throw new ArgumentException("Only byte array is supported.");
        }
    }

    public final void setData(byte[] data) {
        // Stores the caller's array reference as it is, without the type check that setValue
        // makes.
        this.data = data;
    }
}
