/*
 * Writes and reads the create-brush record as four 32-bit values in a fixed order. The object
 * index travels in the node's state, and style, colour and hatch travel in an IndexEntry held as
 * the listener. read builds that entry afresh and puts the typed node back into the caller's
 * array.
 */
package imaging.library.core.graphics.impl.shared.operators;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ButtonNode;
import xmp.model.IndexEntry;

/**
 * Type 39 (create brush): the object index, then the brush style, color and hatch.
 */
public class OperatorHandler24 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        ButtonNode r = ValueConverter.coerce(record, ButtonNode.class);
        // The state field carries the object index.
        writer.writeInt32(r.getState());
        // The listener's start, end and step indexes carry style, colour and hatch, in that order.
        writer.writeInt32(r.getListener().getStartIndex());
        writer.writeInt32(r.getListener().getEndIndex());
        writer.writeInt32(r.getListener().getStepIndex());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        ButtonNode r = new ButtonNode(records[0]);
        r.setState(reader.readInt32());
        // A new IndexEntry is filled in the same order the writer uses, then attached as the
        // listener.
        IndexEntry brush = new IndexEntry();
        brush.setStartIndex(reader.readInt32());
        brush.setEndIndex(reader.readInt32());
        brush.setStepIndex(reader.readInt32());
        r.setListener(brush);
        records[0] = r;
        return true;
    }
}
