/*
 * Reads and writes a count followed by that many rectangles, held in a BrushArray built from
 * out[0]. RoundedRectCodec or RectCodec is picked by flag 14, so both directions use the same
 * encoding.
 */
package app.lib.core.engine.formats.shared.recordcodecs;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.fax.records.RecordBase;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.records.BrushArray;
import app.emf.plus.codec.RectCodec;
import app.emf.plus.codec.RoundedRectCodec;

/**
 * Type 16395 (draw rectangles): a count, then the rectangles, as 16-bit values when flag 14 is
 * set and as floats otherwise.
 */
public class TaggedListCodec extends BaseRecordHandler {
    public TaggedListCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        final var rects = ValueConverter.coerce(entry, BrushArray.class);
        // The count is taken from the array itself, so it always matches the rectangles that
        // follow.
        writer.writeInt32(rects.getBrushes().length);
        if (rects.hasFlag(14)) {
            RoundedRectCodec.writeArray(rects.getBrushes(), writer);
        } else {
            RectCodec.writeArray(rects.getBrushes(), writer);
        }
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var rects = new BrushArray(out[0]);
        final var count = reader.readInt32();
        // The flag is tested on the record built from out[0], so the header read before this call
        // decides the layout of the body.
        if (rects.hasFlag(14)) {
            rects.setBrushes(RoundedRectCodec.readArray(count, reader));
        } else {
            rects.setBrushes(RectCodec.readArray(count, reader));
        }
        out[0] = rects;
        return true;
    }
}
