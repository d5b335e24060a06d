/*
 * Reads a gradient record: a rectangle, an item count, a record count and a mode. These are
 * followed by that many items, that many records and, for some modes, an extra block. The items
 * and records are read in sequence to move the reader past them. The returned GradientBrushRecord
 * holds the rectangle, the two counts and the mode.
 */
package codec.operand;

import app.io.BinaryReader;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.GradientBrushRecord;
import app.pdf.stream2.RectCodec;
import a.a.a.x5.b.a.array.StringUtils2;
import app.fax.tasks.BitFlags;
import app.error.ColorException;
import app.readers.EmptyItemReader;
import app.readers.EmptyRecordReader;
import image.region.TileCache;
import xmp.model.EmptyItem;
import xmp.model.EmptyRecord;
import app.protocol.packets.GradientFillRecord;

public class GradientBrushCodec extends PacketHandler {

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        final GradientBrushRecord iter = new GradientBrushRecord(records[0]);

        iter.setRect(RectCodec.readRect(reader));


        iter.setItemCount(reader.readInt32());
        iter.setRecordCount(reader.readInt32());

        iter.setMode(reader.readInt32());


        // Negative counts are rejected before any loop runs, so a malformed header fails with
        // ColorException.
        if (iter.getItemCount() < 0 || iter.getRecordCount() < 0) {
            throw new ColorException("Invalid gradient fill item or record count.");
        }

        for (int i = 0; i < iter.getItemCount(); i++) {
            final EmptyItem empty = EmptyItemReader.read(reader);
        }

        for (int j = 0; j < iter.getRecordCount(); j++) {
            final EmptyRecord empty2 = EmptyRecordReader.read(reader);
        }

        // Modes 0 and 1 carry four bytes per record after the records, and mode 2 carries none.
        // Any other mode throws, with the mode named through BitFlags.
        switch (iter.getMode()) {
            case 0:
            case 1:
                // Example: a record count of 3 shifted left by 2 skips 12 bytes.
                reader.readBytes(iter.getRecordCount() << 2);
                break;
            case 2:
                break;
            default:
                throw new ColorException(StringUtils2.concatStrings("Unknown gradient fill mode: ", BitFlags.nameOf(GradientBrushRecord.class, iter.getMode())));
        }
        final GradientFillRecord gradientFillRecord = new GradientFillRecord();

        records[0] = iter;
        return true;
    }
}
