/*
 * Encodes a GridNode as a transform rectangle, a 32-bit cell count and that many pairs of shorts.
 * read checks the count against the record's size before any cells are read, so a negative or
 * oversized count fails with IllegalArgumentException.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.pdf.stream2.RectCodec;
import app.pdf.stream2.ShortPairIo;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.GridNode;

public class PaletteCodec extends PacketHandler {
    @Override // app.protocol.handlers.PacketHandler
    public void process(BaseRecord baseRecord, BinaryWriter binaryWriter, Cursor2 cursor2) {
        GridNode gridNode = ValueConverter.coerce(baseRecord, GridNode.class);
        RectCodec.writeRect(binaryWriter, gridNode.getTransform());
        binaryWriter.writeInt32(gridNode.getCells().length);
        ShortPairIo.writeShortPairs(binaryWriter, gridNode.getCells());
    }

    @Override // app.protocol.handlers.PacketHandler
    public boolean read(BaseRecord[] baseRecordArr, BinaryReader binaryReader, TileCache tileCache) {
        GridNode gridNode = new GridNode(baseRecordArr[0]);
        gridNode.copyTransformTo(RectCodec.readRect(binaryReader));
        int count = binaryReader.readInt32();
        // each cell is a pair of 16-bit values, so the count cannot exceed what the record holds
        if (count < 0 || count > gridNode.getSize() / 4) {
            throw new IllegalArgumentException("Invalid cell count: " + count);
        }
        gridNode.setCells(ShortPairIo.readShortPairs(count, binaryReader));
        baseRecordArr[0] = gridNode;
        return true;
    }
}
