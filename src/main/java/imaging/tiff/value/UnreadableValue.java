/*
 * Represents a TIFF entry whose value is not decoded. It keeps the source reader, type, count and
 * an extra undefined value, and answers only getCount, getType, createCopy and toString. Every
 * method that reads, writes, sizes or sets the value throws NotSupportedException.
 */
package imaging.tiff.value;

import app.fax.tasks.BitFlags;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.UnsignedHelper;
import app.convert.NotSupportedException;
import a.a.a.x5.tags.FieldTypeTag;
import a.a.a.x5.tags.TiffTag;
import app.tiff.field.TiffField;
import codec.primitives.PrimitiveReader;
import codec.primitives.PrimitiveWriter;

public final class UnreadableValue extends TiffField {
    /**
     * Stored and passed on to copies; no method here reads from it.
     */
    private final PrimitiveReader source;
    private final long count;
    private final int type;
    /**
     * Used only by toString and carried into copies.
     */
    private final long undefinedValue;

    public UnreadableValue(PrimitiveReader source, int type, int tagId, long count, long undefinedValue) {
        super(tagId);
        this.source = source;
        this.count = count;
        this.type = type;
        this.undefinedValue = undefinedValue;
    }

    @Override
    public final long getCount() {
        return this.count;
    }

    @Override
    public final Object getValue() {
        throw new NotSupportedException();
    }

    @Override
    protected final void readValue(PrimitiveReader reader, long position, long count) {
        throw new NotSupportedException();
    }

    @Override
    public final long getSize(PrimitiveWriter writer) {
        throw new NotSupportedException();
    }

    @Override
    protected final void writeValue(PrimitiveWriter writer, long offset) {
        throw new NotSupportedException();
    }

    @Override
    public final int getType() {
        // Masks to the low 16 bits so the type is reported as an unsigned 16-bit code.
        return this.type & 0xFFFF;
    }

    @Override
    public final long getOffset() {
        throw new NotSupportedException();
    }

    @Override
    protected final TiffField createCopy() {
        // The copy shares the same source reader.
        return new UnreadableValue(this.source, this.type, this.getTagId(), this.count, this.undefinedValue);
    }

    @Override
    public final void setValue(Object value) {
        throw new NotSupportedException();
    }

    @Override
    public final String toString() {
        // Tag and type are shown by name through BitFlags.nameOf, while count and undefinedValue
        // are printed as unsigned 64-bit values.
        return StringUtils2.concatStrings("Tag: ", BitFlags.nameOf(TiffTag.class, this.getTagId()), " Type: ",
                BitFlags.nameOf(FieldTypeTag.class, this.type & 0xFFFF), " Count: ", UnsignedHelper.uint64ToString(this.count), " Undefined value: ", UnsignedHelper.uint64ToString(this.undefinedValue));
    }
}
