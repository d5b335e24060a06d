/*
 * Round-trips one integer point, held as the text of a TextNode, through PairArrayReader's
 * single-pair helpers. read builds a TextNode from records[0], copies the point in with copyTextTo
 * and puts the node back into that slot.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.imaging.IntPoint;
import app.pdf.stream2.PairArrayReader;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.TextNode;
import image.region.Cursor2;
import image.region.TileCache;

public class RegionCodec extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        final IntPoint pair = ValueConverter.coerce(record, TextNode.class).getText();
        PairArrayReader.writePair(writer, pair);
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        final TextNode textNode = new TextNode(records[0]);
        // Reads exactly the single pair that process writes, so both directions use the same size.
        textNode.copyTextTo(PairArrayReader.readPair(reader));
        records[0] = textNode;
        return true;
    }
}
