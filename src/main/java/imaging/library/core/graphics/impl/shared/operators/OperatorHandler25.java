/*
 * Writes and reads the create-colour-space record. The object index is held in the offset field,
 * followed by the logical colour space through HeaderIo, which lives in the scroller field. read
 * fills a new ScrollNode in the same order and puts it into the caller's array.
 */
package imaging.library.core.graphics.impl.shared.operators;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.HeaderIo;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ScrollNode;
import image.region.Cursor2;
import image.region.TileCache;

/**
 * Type 99 (create colour space): the object index, then the logical colour space.
 */
public class OperatorHandler25 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        ScrollNode r = ValueConverter.coerce(record, ScrollNode.class);
        writer.writeInt32(r.getOffset());
        HeaderIo.writeHeader(writer, r.getScroller());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        ScrollNode r = new ScrollNode(records[0]);
        r.setOffset(reader.readInt32());
        // HeaderIo reads the colour space that follows the index, matching writeHeader on the
        // write side.
        r.setScroller(HeaderIo.readHeader(reader));
        records[0] = r;
        return true;
    }
}
