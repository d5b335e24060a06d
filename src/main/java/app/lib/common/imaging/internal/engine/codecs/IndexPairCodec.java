/*
 * Reads and writes an arc record on an IndexPair: the end point and then the start point, each y
 * then x, then the bounding rectangle in flipped order. The first point is the arc's end and the
 * second is its start, so swapping them would reverse the arc's direction. write mirrors read
 * field for field.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.IndexPair;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_ARC (0x0817): the end point and the start point of the arc (each y then x), then the bounding rectangle as bottom, right, top and left.
 */
public class IndexPairCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        IndexPair arc = ValueConverter.coerce(baseObject, IndexPair.class);
        // A record that is not an IndexPair fails with both class names before any byte is read.
        if (arc == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        arc.setFirst(reader.readPoint().copy());
        arc.setSecond(reader.readPoint().copy());
        // The rectangle is read in bottom, right, top, left order, which writeBoundsSwapped
        // reproduces.
        arc.setData(reader.readRectFlipped().copy());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        IndexPair arc = ValueConverter.coerce(baseObject, IndexPair.class);
        if (arc == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // getFirst, getSecond and getData must all be set before writing, because copy is called
        // on each of them.
        recordWriter.writePoint(arc.getFirst().copy());
        recordWriter.writePoint(arc.getSecond().copy());
        recordWriter.writeBoundsSwapped(arc.getData().copy());
    }
}
