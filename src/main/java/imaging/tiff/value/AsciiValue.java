/*
 * Stores a TIFF text field as a Latin-1 string followed by a terminating zero. getCount reports
 * the encoded length plus one, and that count decides the form: up to 4 bytes are written inline
 * by writeValue. Longer text is written out of line by getSize, while writeValue writes only its
 * offset. readValue mirrors this, reading either 4 inline bytes or count bytes at a stored offset,
 * and drops the final byte when decoding.
 */
package imaging.tiff.value;

import a.a.a.x5.b.a.array.MathOps;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import value.factory.ValueFactory;
import app.tiff.field.TiffField;
import codec.primitives.PrimitiveReader;
import codec.primitives.PrimitiveWriter;

public final class AsciiValue extends TiffField {
    private String text;

    public AsciiValue(int tagId) {
        super(tagId);
    }

    /**
     * Writes the encoded text plus zero padding and returns the number of bytes written; null text
     * writes four zero bytes and returns 4.
     */
    private long writeText(PrimitiveWriter writer) {
        long size;
        if (this.text != null) {
            byte[] bytes = ValueFactory.fromString("Latin1").encode(this.text);
            writer.writeRawBytes(bytes);
            // pad to four bytes, always writing at least the terminating zero
            int padding = MathOps.maxInt(1, 4 - bytes.length);
            writer.writeRawBytes(new byte[padding]);
            // Example: "ab" gives 2 bytes plus 2 padding for a total of 4, and "hello" gives 5
            // plus 1 for a total of 6.
            size = bytes.length + padding;
        } else {
            writer.writeRawBytes(new byte[4]);
            size = 4;
        }

        return size;
    }

    @Override
    public final long getCount() {
        if (this.text != null) {
            long mask = 0xFFFFFFFFL;
            long length = ((long) ValueFactory.fromString("Latin1").getByteCount(this.text)) & mask;
            // one extra byte for the terminating zero
            return length + 1 & mask;
        }

        // Null text counts as just the terminating byte.
        return 1;
    }

    @Override
    public final Object getValue() {
        return this.text;
    }

    @Override
    protected final void readValue(PrimitiveReader reader, long position, long count) {
        byte[] bytes;
        if (count <= 4) {
            bytes = reader.readBytes(position, 4);
        } else {
            long offset = reader.readLong(position);
            if (offset + count <= reader.getLength()) {
                bytes = reader.readBytes(offset, count);
            } else {
                bytes = null;
            }
        }

        if (bytes != null) {
            // count - 1 leaves out the terminating byte. A count of 0 gives -1 and leaves text
            // unchanged, and so does an offset that runs past the reader.
            int length = (int) count - 1;
            if (length >= 0) {
                this.text = ValueFactory.fromString("Latin1").decode(bytes, 0, length);
            }
        }
    }

    @Override
    public final long getSize(PrimitiveWriter writer) {
        if (writer == null) {
            throw new NullArgumentException("dataStream");
        }
        // Only text whose count exceeds 4 is written here, and the return value is the number of
        // bytes written; shorter text returns 0 and writes nothing because writeValue puts it
        // inline.
        return (this.getCount() & 0xFFFFFFFFL) > 4 ? this.writeText(writer) : 0;
    }

    @Override
    protected final void copyTagTo(TiffField target) {
        ((AsciiValue) target).text = this.text;
        super.copyTagTo(target);
    }

    @Override
    protected final void writeValue(PrimitiveWriter writer, long offset) {
        if ((this.getCount() & 0xFFFFFFFFL) > 4) {
            writer.writeLong(offset & 0xFFFFFFFFL);
        } else {
            this.writeText(writer);
        }
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final long getOffset() {
        long count = this.getCount();
        return (0xFFFFFFFFL & count) <= 4 ? 0 : count;
    }

    @Override
    protected final TiffField createCopy() {
        return new AsciiValue(this.getTagId());
    }

    @Override
    public final void setValue(Object value) {
        // Always throws; text is set through setText instead.
        throw new ArgumentException("Only string is supported.");
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
