/*
 * Serializes a DualTablePacket as a rectangle taken from its buffer, followed by a first and a
 * second table written as pairs. read builds the packet from the record in slot 0, copies the
 * rectangle and both tables back in that order, and replaces the slot.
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
import app.protocol.packets.DualTablePacket;

public class HueCodec extends PacketHandler {
    @Override // app.protocol.handlers.PacketHandler
    public void process(BaseRecord baseRecord, BinaryWriter binaryWriter, Cursor2 cursor2) {
        DualTablePacket dualTablePacket = ValueConverter.coerce(baseRecord, DualTablePacket.class);
        RectCodec.writeRect(binaryWriter, dualTablePacket.getBuffer());
        PairArrayReader.writePair(binaryWriter, dualTablePacket.getFirstTable());
        PairArrayReader.writePair(binaryWriter, dualTablePacket.getSecondTable());
    }

    @Override // app.protocol.handlers.PacketHandler
    public boolean read(BaseRecord[] baseRecordArr, BinaryReader binaryReader, TileCache tileCache) {
        DualTablePacket dualTablePacket = new DualTablePacket(baseRecordArr[0]);
        // The buffer is restored from the same RectCodec rectangle that process wrote from
        // getBuffer.
        dualTablePacket.copyBufferTo(RectCodec.readRect(binaryReader));
        dualTablePacket.copyFirstTableTo(PairArrayReader.readPair(binaryReader));
        dualTablePacket.copySecondTableTo(PairArrayReader.readPair(binaryReader));
        baseRecordArr[0] = dualTablePacket;
        return true;
    }
}
