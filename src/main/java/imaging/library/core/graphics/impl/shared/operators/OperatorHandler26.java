/*
 * Writes and reads the wide create-colour-space record: the object index in the index field, the
 * colour space through HeaderIo in the menu-items field, and the flags in the count field,
 * followed by the profile size and profile bytes. The reader consumes the profile bytes so the
 * stream moves past them.
 */
package imaging.library.core.graphics.impl.shared.operators;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.HeaderIo;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.MenuNode;
import image.region.Cursor2;
import image.region.TileCache;

/**
 * Type 122 (create colour space, wide form): the object index, the logical colour space, the
 * flags and the size of the profile data that follows. The profile data is skipped on reading and
 * not kept, so it is written back with size 0.
 */
public class OperatorHandler26 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        MenuNode r = ValueConverter.coerce(record, MenuNode.class);
        writer.writeInt32(r.getIndex());
        HeaderIo.writeHeader(writer, r.getMenuItems());
        // The count field carries the flags.
        writer.writeInt32(r.getCount());
        writer.writeInt32(0);
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        MenuNode r = new MenuNode(records[0]);
        r.setIndex(reader.readInt32());
        r.setMenuItems(HeaderIo.readHeader(reader));
        r.setCount(reader.readInt32());
        // selected holds the profile byte count read from the stream.
        r.setSelected(reader.readInt32());
        // A size of zero or less skips nothing; otherwise exactly that many bytes are read and
        // dropped, so the profile is consumed.
        if (r.getSelected() > 0) {
            reader.readBytes(r.getSelected());
        }
        records[0] = r;
        return true;
    }
}
