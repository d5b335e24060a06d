/*
 * Reads a pen record: three 32-bit words, then a payload whose length is the sum of the second and
 * third words. Writing only sets cursor.offset to 2.
 */
package codec.operand;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.PenRecord;
import image.region.Cursor2;
import image.region.TileCache;

/**
 * Handles Pen records.
 * <p>
 * Reading fills a PenRecord from the binary data; writing is not done here,
 * the cursor is flagged instead.
 */
public class PenRecordHandler extends PacketHandler {

    /**
     * Flags the cursor instead of writing the record.
     *
     * @param base   The Pen record
     * @param writer The BinaryWriter
     * @param cursor The Cursor2 that is flagged
     */
    @Override
    public void process(BaseRecord base, BinaryWriter writer, Cursor2 cursor) {
        cursor.offset = 2;
    }

    /**
     * Reads a Pen record from the binary data.
     *
     * @param records Holds the record to parse at index 0; replaced by the parsed record
     * @param reader The BinaryReader to read the pen data from
     * @param cache The TileCache associated with the reading process
     * @return always true
     */
    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        PenRecord r = new PenRecord(records[0]);
        r.setStyle(reader.readInt32());
        r.setWidth(reader.readInt32());
        r.setColor(reader.readInt32());
        // Width and colour words are added to get the payload length; for example, 6 and 10 read
        // 16 bytes, and a sum of zero or less reads nothing, leaving the payload unset.
        int payloadLength = r.getWidth() + r.getColor();
        if(payloadLength > 0) {
            r.setPayload(reader.readBytes(payloadLength));
        }
        records[0] = r;
        return true;
    }
}
