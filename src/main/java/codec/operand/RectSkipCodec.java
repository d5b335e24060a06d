/*
 * Reads a rectangle into a RectRecord, then skips a length-prefixed block whose bytes are not
 * decoded.
 */
package codec.operand;

import app.io.BinaryReader;
import app.pdf.stream2.RectCodec;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.RectRecord;
import image.region.TileCache;

public class RectSkipCodec extends PacketHandler
{
    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        final RectRecord vectorRecord = new RectRecord(records[0]);
        vectorRecord.setRect(RectCodec.readRect(reader));
        int offset = reader.readInt32();
        // A zero or negative length skips nothing, which leaves the stream just after the prefix.
        if (offset > 0) {
            reader.readBytes(offset);
        }
        records[0] = vectorRecord;
        return true;
    }
}
