/*
 * Maps the four 16-bit words of META_FRAMEREGION onto a SegmentRecord. The region index goes to
 * flags and the brush index to kind, then the stroke height to offset and the width to size. read
 * and write walk the fields in that order, so each setter in read has its getter at the same
 * position in write.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.SegmentRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_FRAMEREGION (0x0429): the object table indexes of the region and the brush, then the height and width of the frame strokes.
 */
public class SegmentRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        SegmentRecord frame = ValueConverter.coerce(baseObject, SegmentRecord.class);
        if (frame == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // All four words are read signed, so an index above 32767 is held as a negative short.
        frame.setFlags(reader.readShort());
        frame.setKind(reader.readShort());
        frame.setOffset(reader.readShort());
        frame.setSize(reader.readShort());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        SegmentRecord frame = ValueConverter.coerce(baseObject, SegmentRecord.class);
        if (frame == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // flags and kind go out through writeShortValue, and offset and size through writeShort,
        // in the order read consumed them.
        recordWriter.writeShortValue(frame.getFlags());
        recordWriter.writeShortValue(frame.getKind());
        recordWriter.writeShort(frame.getOffset());
        recordWriter.writeShort(frame.getSize());
    }
}
