/*
 * Moves an ellipse's bounding rectangle between the byte stream and an AttributeSet2: read decodes
 * it in reversed field order into the data, and write emits the data back in that order.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.AttributeSet2;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_ELLIPSE (0x0418): the bounding rectangle as bottom, right, top and left.
 */
public class AttributeSet2Codec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        // Any record that coerce cannot turn into an AttributeSet2 comes back null and is
        // rejected, naming this codec and the record class.
        AttributeSet2 ellipse = ValueConverter.coerce(baseObject, AttributeSet2.class);
        if (ellipse == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        ellipse.setData(reader.readRectFlipped().copy());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        AttributeSet2 ellipse = ValueConverter.coerce(baseObject, AttributeSet2.class);
        if (ellipse == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // Pairs with readRectFlipped in read, so the four edges leave in the order they arrived.
        recordWriter.writeBoundsSwapped(ellipse.getData().copy());
    }
}
