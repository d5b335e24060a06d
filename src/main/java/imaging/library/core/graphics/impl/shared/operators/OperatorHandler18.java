/*
 * Writes and reads the rectangle record, whose body is a single rectangle passed through
 * RectCodec. read wraps the plain record in a CameraNode, fills it, and puts it back into the
 * caller's array.
 */
package imaging.library.core.graphics.impl.shared.operators;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.pdf.stream2.RectCodec;
import app.protocol.packets.CameraNode;

/**
 * Type 43 (rectangle): the rectangle.
 */
public class OperatorHandler18 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        CameraNode r = ValueConverter.coerce(record, CameraNode.class);
        // The rectangle travels in the node's transform field.
        RectCodec.writeRect(writer, r.getTransform());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        CameraNode r = new CameraNode(records[0]);
        // The rectangle read is copied into the new node's transform.
        r.copyTransformTo(RectCodec.readRect(reader));
        records[0] = r;
        return true;
    }
}
