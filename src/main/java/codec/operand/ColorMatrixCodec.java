/*
 * Stores only a PathNode's transform rectangle. process writes it through RectCodec, and read
 * copies the decoded rectangle into a new PathNode built from the generic record, which then
 * replaces that record in the array.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.pdf.stream2.RectCodec;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.PathNode;

public class ColorMatrixCodec extends PacketHandler {
    @Override // app.protocol.handlers.PacketHandler
    public void process(BaseRecord baseRecord, BinaryWriter binaryWriter, Cursor2 cursor2) {
        RectCodec.writeRect(binaryWriter, ValueConverter.coerce(baseRecord, PathNode.class).getTransform());
    }

    @Override // app.protocol.handlers.PacketHandler
    public boolean read(BaseRecord[] baseRecordArr, BinaryReader binaryReader, TileCache tileCache) {
        PathNode pathNode = new PathNode(baseRecordArr[0]);
        pathNode.copyTransformTo(RectCodec.readRect(binaryReader));
        baseRecordArr[0] = pathNode;
        return true;
    }
}
