/*
 * Moves a region fill between the byte stream and a DualCounter: read takes two unsigned words,
 * the region's object index and then the brush's, and write emits them in that order.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.DualCounter;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_FILLREGION (0x0228): the object table indexes of the region and then of the brush.
 */
public class DualCounterCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        // A record that is not a DualCounter comes back null from coerce and is rejected, with
        // both class names, before any word is read.
        DualCounter fill = ValueConverter.coerce(baseObject, DualCounter.class);
        if (fill == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        fill.setRegionIndex(reader.readUShort());
        fill.setBrushIndex(reader.readUShort());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        DualCounter fill = ValueConverter.coerce(baseObject, DualCounter.class);
        if (fill == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // The region index must precede the brush index, matching read.
        recordWriter.writeShort(fill.getRegionIndex());
        recordWriter.writeShort(fill.getBrushIndex());
    }
}
