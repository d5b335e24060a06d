/*
 * Moves the clip-intersect rectangle between the byte stream and an AttributeHolder: read stores
 * the rectangle, decoded in reversed field order, as the attributes, and write emits the
 * attributes back in that same order.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.AttributeHolder;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_INTERSECTCLIPRECT (0x0416): the rectangle as bottom, right, top and left.
 */
public class AttributeHolderCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        // coerce gives null for any record that is not an AttributeHolder, and such a record is
        // rejected with the codec and record class names.
        AttributeHolder clip = ValueConverter.coerce(baseObject, AttributeHolder.class);
        if (clip == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        clip.setAttributes(reader.readRectFlipped().copy());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        AttributeHolder clip = ValueConverter.coerce(baseObject, AttributeHolder.class);
        if (clip == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // writeBoundsSwapped is the counterpart of readRectFlipped, so a read-then-write round
        // trip keeps the field order.
        recordWriter.writeBoundsSwapped(clip.getAttributes().copy());
    }
}
