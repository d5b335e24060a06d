/*
 * Encodes a MatrixNode as a rectangle transform, a 32-bit cell count and that many point pairs.
 * process and read mirror each other field for field, and read stores the new MatrixNode back into
 * records[0].
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.PairArrayReader;
import app.pdf.stream2.RectCodec;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.MatrixNode;
import image.region.Cursor2;
import image.region.TileCache;

public class ImageAttributesCodec extends PacketHandler {

    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        final MatrixNode matrixNode = ValueConverter.coerce(record, MatrixNode.class);
        RectCodec.writeRect(writer, matrixNode.getTransform());
        // The count goes before the cells so that read knows how many pairs to take; it is taken
        // from the array length.
        writer.writeInt32(matrixNode.getCells().length);
        PairArrayReader.writePairs(writer, matrixNode.getCells());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        final MatrixNode matrixNode = new MatrixNode(records[0]);
        matrixNode.copyTransformTo(RectCodec.readRect(reader));
        // The count is passed straight to readPairs; for example, 4 reads four pairs.
        matrixNode.setCells(PairArrayReader.readPairs(reader.readInt32(), reader));
        records[0] = matrixNode;
        return true;
    }
}
