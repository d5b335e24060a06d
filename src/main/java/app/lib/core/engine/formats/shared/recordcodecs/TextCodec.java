/*
 * Reads and writes two 32-bit integers and two rectangles into a PairMatrixRecord built from
 * out[0]. Only the second rectangle depends on flag 14, and read and write keep the same field
 * order.
 */
package app.lib.core.engine.formats.shared.recordcodecs;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.fax.records.RecordBase;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.records.PairMatrixRecord;
import app.emf.plus.codec.RectCodec;
import app.emf.plus.codec.RoundedRectCodec;

/**
 * Type 16410 (draw image): the image attributes id, the source unit, the source rectangle
 * (floats) and the destination rectangle (16-bit values when flag 14 is set).
 */
public class TextCodec extends BaseRecordHandler {
    public TextCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        final var image = ValueConverter.coerce(entry, PairMatrixRecord.class);
        // Width first, then height, in the order read stores them.
        writer.writeInt32(image.getWidth());
        writer.writeInt32(image.getHeight());
        // The first rectangle, stored as the right matrix, always uses RectCodec whatever the
        // flag.
        RectCodec.writeRect(image.getRightMatrix(), writer);
        if (image.hasFlag(14)) {
            RoundedRectCodec.writeRect(image.getLeftMatrix(), writer);
        } else {
            RectCodec.writeRect(image.getLeftMatrix(), writer);
        }
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var image = new PairMatrixRecord(out[0]);
        image.setWidth(reader.readInt32());
        image.setHeight(reader.readInt32());
        image.copyIntoRight(RectCodec.readRect(reader));
        // Choosing the wrong codec here would shift every later byte, so this test must match the
        // one in write.
        image.copyIntoLeft(image.hasFlag(14) ? RoundedRectCodec.readRect(reader) : RectCodec.readRect(reader));
        out[0] = image;
        return true;
    }
}
