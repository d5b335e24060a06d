/*
 * Reads and writes a text-out record on a FrameRecord: a byte count, the string padded to an even
 * length, then the start point. The padding byte is kept on the record as its flag so that write
 * can reproduce it. The count written is recomputed from the encoded text, not stored, so it
 * always matches the string that follows.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.lib.common.imaging.records.FrameRecord;
import value.factory.ValueFactory;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_TEXTOUT (0x0521): the string length, the string padded to an even length, then the start point as y and x.
 */
public class FrameRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        FrameRecord text = ValueConverter.coerce(baseObject, FrameRecord.class);
        // Not a FrameRecord: the exception names both classes and nothing is read.
        if (text == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The count is read as a signed word and tells readPaddedString how many string bytes to
        // take.
        int length = reader.readShort();
        // A one-element array that readPaddedString fills, and whose byte becomes the flag. With
        // "abc", 3 bytes, one pad byte follows to make the length even.
        byte[] pad = new byte[1];
        text.setText(reader.readPaddedString(length, pad));
        text.setFlag(pad[0]);
        text.setBuffer(reader.readPoint().copy());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        FrameRecord text = ValueConverter.coerce(baseObject, FrameRecord.class);
        if (text == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The count is the number of encoded bytes from the ValueFactory encoding, not
        // text.length(). It comes from the same text that writePaddedString writes next, so the
        // count and the bytes stay in step.
        recordWriter.writeShort(ValueFactory.fromInt(1250).getBytes(text.getText()).length);
        recordWriter.writePaddedString(text.getText(), text.getFlag());
        recordWriter.writePoint(text.getBuffer().copy());
    }
}
