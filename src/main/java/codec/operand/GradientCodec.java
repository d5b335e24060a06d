/*
 * Serializes a FrameNode as a transform rectangle followed by top and bottom text pairs, each
 * handled by PairArrayReader. read builds a FrameNode from the record in slot 0, copies the three
 * parts back in the written order, and replaces the slot.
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
import app.protocol.packets.FrameNode;

public class GradientCodec extends PacketHandler {
    @Override // app.protocol.handlers.PacketHandler
    public void process(BaseRecord baseRecord, BinaryWriter binaryWriter, Cursor2 cursor2) {
        FrameNode frameNode = ValueConverter.coerce(baseRecord, FrameNode.class);
        RectCodec.writeRect(binaryWriter, frameNode.getTransform());
        PairArrayReader.writePair(binaryWriter, frameNode.getTopText());
        PairArrayReader.writePair(binaryWriter, frameNode.getBottomText());
    }

    @Override // app.protocol.handlers.PacketHandler
    public boolean read(BaseRecord[] baseRecordArr, BinaryReader binaryReader, TileCache tileCache) {
        FrameNode frameNode = new FrameNode(baseRecordArr[0]);
        // The rectangle is read first, then the top pair, then the bottom pair, mirroring the
        // write order in process.
        frameNode.copyTransformTo(RectCodec.readRect(binaryReader));
        frameNode.copyTopTextTo(PairArrayReader.readPair(binaryReader));
        frameNode.copyBottomTextTo(PairArrayReader.readPair(binaryReader));
        baseRecordArr[0] = frameNode;
        return true;
    }
}
