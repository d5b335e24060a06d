/*
 * Base for TIFF fields backed by a typed array. Subclasses supply the wrapped array, the byte size
 * of one element and the inline writer. From these, this class derives the count, whether the data
 * fits in the 4-byte entry, and which of the two forms writeValue emits.
 */
package imaging.tiff.value;

import a.a.a.x5.b.a.array.SystemArray;
import app.tiff.field.TiffField;
import codec.primitives.PrimitiveWriter;

abstract public class ArrayValue extends TiffField {
    protected ArrayValue(int tagId) {
        super(tagId);
    }

    @Override
    public final long getCount() {
        return this.toValue() != null ? this.toValue().getLongLength() & 0xFFFFFFFFL : 0;
    }

    @Override
    protected final void writeValue(PrimitiveWriter writer, long offset) {
        // values larger than four bytes are referenced by offset, smaller ones are written inline
        if ((this.getOffset() & 0xFFFFFFFFL) > 0) {
            writer.writeLong(offset & 0xFFFFFFFFL);
        } else if (this.toValue() == null) {
            writer.writeZero(0);
        } else {
            this.writeValues(writer);
        }
    }

    @Override
    public final long getOffset() {
        // Byte size is unit size times count, kept to 32 bits, and a size of at most 4 returns 0,
        // meaning inline. Example: two 2-byte values give 4 and so 0, while three give 6.
        long size = (this.getUnitSize() & 0xFFFFFFFFL) * (this.getCount() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        return (0xFFFFFFFFL & size) <= 4 ? 0 : size;
    }

    abstract public SystemArray toValue();

    abstract public long getUnitSize();

    abstract protected void writeValues(PrimitiveWriter writer);
}
