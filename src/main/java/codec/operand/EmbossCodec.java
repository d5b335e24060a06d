/*
 * Serializes a DialogNode as a transform rectangle followed by title and body pairs, each handled
 * by PairArrayReader. read rebuilds the node from the generic record in slot 0, copies the three
 * parts into it in the order process wrote them, and replaces the slot.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.pdf.stream2.PairArrayReader;
import app.pdf.stream2.RectCodec;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.DialogNode;

public class EmbossCodec extends PacketHandler {
    @Override // app.protocol.handlers.PacketHandler
    public void process(BaseRecord baseRecord, BinaryWriter binaryWriter, Cursor2 cursor2) {
        DialogNode dialogNode = ValueConverter.coerce(baseRecord, DialogNode.class);
        RectCodec.writeRect(binaryWriter, dialogNode.getTransform());
        PairArrayReader.writePair(binaryWriter, dialogNode.getTitleText());
        PairArrayReader.writePair(binaryWriter, dialogNode.getBodyText());
    }

    @Override // app.protocol.handlers.PacketHandler
    public boolean read(BaseRecord[] baseRecordArr, BinaryReader binaryReader, TileCache tileCache) {
        DialogNode dialogNode = new DialogNode(baseRecordArr[0]);
        // The read order must match the write order in process: the rectangle first, then the
        // title, then the body.
        dialogNode.copyTransformTo(RectCodec.readRect(binaryReader));
        dialogNode.copyTitleTo(PairArrayReader.readPair(binaryReader));
        dialogNode.copyBodyTo(PairArrayReader.readPair(binaryReader));
        baseRecordArr[0] = dialogNode;
        return true;
    }
}
