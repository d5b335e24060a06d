/*
 * Reads a record that carries two bitmap sections. Only the transform rectangle and the two values
 * stored through setX and setY are kept on the PanelNode; every other field is read just to move
 * past it. Only reading is defined here.
 */
package codec.operand;

import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.pdf.stream2.BitmapRecord;
import app.pdf.stream2.ColorIo;
import app.pdf.stream2.PairArrayReader;
import app.pdf.stream2.RectCodec;
import app.io.BinaryReader;
import app.emf.plus.codec.DimensionCodec;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.PanelNode;

public class ShadowCodec extends PacketHandler {
    @Override // app.protocol.handlers.PacketHandler
    public boolean read(BaseRecord[] baseRecordArr, BinaryReader binaryReader, TileCache tileCache) {
        long position = binaryReader.getBaseStream().getPosition() - 8;
        PanelNode panelNode = new PanelNode(baseRecordArr[0]);
        panelNode.copyTransformTo(RectCodec.readRect(binaryReader));
        // The three pairs, the four integers, the dimension and the colour are consumed but not
        // stored. Dropping any of these reads would shift every later field.
        PairArrayReader.readPair(binaryReader);
        PairArrayReader.readPair(binaryReader);
        PairArrayReader.readPair(binaryReader);
        binaryReader.readInt32();
        binaryReader.readInt32();
        binaryReader.readInt32();
        binaryReader.readInt32();
        DimensionCodec.read(binaryReader);
        ColorIo.readColor(binaryReader);
        panelNode.setX(binaryReader.readInt32());
        int value1 = binaryReader.readInt32();
        int value2 = binaryReader.readInt32();
        int value3 = binaryReader.readInt32();
        int value4 = binaryReader.readInt32();
        binaryReader.readInt32();
        binaryReader.readInt32();
        panelNode.setY(binaryReader.readInt32());
        int secondValue1 = binaryReader.readInt32();
        int secondValue2 = binaryReader.readInt32();
        int secondValue3 = binaryReader.readInt32();
        int secondValue4 = binaryReader.readInt32();
        // Both bitmap sections use the same base position, 8 bytes before the first field, and the
        // same record size. Each gets its own four layout values plus the X or Y value read
        // earlier. Neither decoded bitmap is kept.
        new BitmapRecord(position, panelNode.getSize(), value1, value2, value3, value4, panelNode.getX()).read(binaryReader);
        new BitmapRecord(position, panelNode.getSize(), secondValue1, secondValue2, secondValue3, secondValue4, panelNode.getY()).read(binaryReader);
        baseRecordArr[0] = panelNode;
        return true;
    }
}
