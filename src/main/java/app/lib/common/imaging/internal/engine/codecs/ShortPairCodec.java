/*
 * Maps the corner-ellipse height and width and the bounding rectangle of META_ROUNDRECT onto a
 * ShortPair record as high, low and data. read and write keep the same order and field widths. A
 * record that is read and then written back therefore keeps its layout.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.ShortPair;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_ROUNDRECT (0x061C): the height and width of the corner ellipse, then the rectangle as bottom, right, top and left.
 */
public class ShortPairCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        ShortPair round = ValueConverter.coerce(baseObject, ShortPair.class);
        if (round == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        // high receives the ellipse height and low the width, both as signed 16-bit values.
        round.setHigh(reader.readShort());
        round.setLow(reader.readShort());
        // readRectFlipped takes the four sides in the reversed order this record uses: bottom,
        // right, top, left.
        round.setData(reader.readRectFlipped().copy());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        ShortPair round = ValueConverter.coerce(baseObject, ShortPair.class);
        if (round == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        recordWriter.writeShortValue(round.getHigh());
        recordWriter.writeShortValue(round.getLow());
        // writeBoundsSwapped serves as the partner of readRectFlipped, so data goes back out in
        // that same reversed side order.
        recordWriter.writeBoundsSwapped(round.getData().copy());
    }
}
