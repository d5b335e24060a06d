/*
 * Encodes a point-holder record as a single rectangle using RectCodec. write writes getPoint as a
 * rectangle, and read decodes a rectangle, passes it to copyPointTo on a new PointHolder built
 * from out[0], and stores that holder back.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.emf.plus.codec.RectCodec;
import app.fax.records.PointHolder;
import app.fax.records.RecordBase;

public class NodeCodec extends BaseRecordHandler {
    public NodeCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        final var start = ValueConverter.coerce(entry, PointHolder.class);
        final var startRect = start.getPoint();
        // No flag is checked, so the plain rectangle layout is used whatever flags the record
        // carries.
        RectCodec.writeRect(startRect, writer);
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var start = new PointHolder(out[0]);
        final var startRect = RectCodec.readRect(reader);
        start.copyPointTo(startRect);
        out[0] = start;
        return true;
    }
}
