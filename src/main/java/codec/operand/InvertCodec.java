/*
 * Handles a header record. Its write side emits no bytes and only sets the cursor's offset to 2;
 * its read side wraps the record in slot 0 in a HeaderNode.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.font.read.HeaderReader;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.HeaderNode;

public class InvertCodec extends PacketHandler {
    @Override // app.protocol.handlers.PacketHandler
    public void process(BaseRecord baseRecord, BinaryWriter binaryWriter, Cursor2 cursor2) {
        cursor2.offset = 2;
    }

    @Override // app.protocol.handlers.PacketHandler
    public boolean read(BaseRecord[] baseRecordArr, BinaryReader binaryReader, TileCache tileCache) {
        HeaderNode headerNode = new HeaderNode(baseRecordArr[0]);
        // The result of HeaderReader.read is not kept, so the node holds nothing read from the
        // stream.
        HeaderReader.read(binaryReader);
        baseRecordArr[0] = headerNode;
        return true;
    }
}
