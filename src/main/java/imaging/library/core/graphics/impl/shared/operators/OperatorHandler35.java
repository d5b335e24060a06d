/*
 * Converts a restore-state record, a TagNode holding one 32-bit value, read and written signed.
 */
package imaging.library.core.graphics.impl.shared.operators;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.TagNode;

/**
 * Type 34 (restore state): the relative index of the saved state.
 */
public class OperatorHandler35 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        TagNode r = ValueConverter.coerce(record, TagNode.class);
        // The tag is the whole payload.
        writer.writeInt32(r.getTag());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        TagNode r = new TagNode(records[0]);
        // Read as signed, so a negative relative index such as -1 comes back as -1.
        r.setTag(reader.readInt32());
        records[0] = r;
        return true;
    }
}
