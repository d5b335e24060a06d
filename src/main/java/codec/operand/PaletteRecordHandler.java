/*
 * Reads a palette record: three 32-bit words, then a payload whose length is the sum of the second
 * and third words. Writing only sets cursor.offset to 2.
 */
package codec.operand;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.PaletteRecord;
import image.region.Cursor2;
import image.region.TileCache;

/**
 * Handles Palette records.
 * <p>
 * Reading fills a PaletteRecord from the binary data; writing is not done here,
 * the cursor is flagged instead.
 */
public class PaletteRecordHandler extends PacketHandler {

    /**
     * Flags the cursor instead of writing the record.
     *
     * @param record The Palette record
     * @param writer The BinaryWriter
     * @param cursor The Cursor2 that is flagged
     */
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        cursor.offset = 2;
    }

    /**
     * Reads a Palette record from the binary data.
     *
     * @param records Holds the record to parse at index 0; replaced by the parsed record
     * @param reader The BinaryReader to read the palette data from
     * @param cache The TileCache associated with the reading process
     * @return always true
     */
    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        PaletteRecord r = new PaletteRecord(records[0]);
        r.setStart(reader.readInt32());
        r.setCount(reader.readInt32());
        r.setFlags(reader.readInt32());
        // For example, a count of 4 and flags of 8 read 12 bytes; a sum of zero or less reads
        // nothing and leaves the payload unset.
        int payloadLength = r.getCount() + r.getFlags();
        if(payloadLength > 0) {
            r.setPayload(reader.readBytes(payloadLength));
        }
        records[0] = r;
        return true;
    }
}
