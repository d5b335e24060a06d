/*
 * Writes and reads a draw-string body: brush id, format id, character count, layout rectangle,
 * then UTF-16LE text. Read fills a new StringRecord built from out[0] and replaces out[0] with it.
 */
package app.lib.core.engine.formats.shared.recordcodecs;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.fax.records.RecordBase;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.records.StringRecord;
import app.emf.plus.codec.RectCodec;
import java.nio.charset.StandardCharsets;

/**
 * Type 16412 (draw string): the brush id (a color when flag 15 is set), the string format id, the
 * character count, the layout rectangle (floats) and the UTF-16 characters, padded to four bytes.
 */
public class CountListCodec extends BaseRecordHandler {
    public CountListCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        final var text = ValueConverter.coerce(entry, StringRecord.class);
        // A null label is written as an empty string, giving a count of 0 and no text bytes.
        final var label = text.getLabel() == null ? "" : text.getLabel();
        final var bytes = label.getBytes(StandardCharsets.UTF_16LE);
        writer.writeInt32(text.getIdA());
        writer.writeInt32(text.getIdB());
        // UTF-16LE writes no byte-order mark, so the byte length is always twice this count.
        writer.writeInt32(label.length());
        RectCodec.writeRect(text.getHolder(), writer);
        writer.writeBuffer(bytes, 0, bytes.length);
        // Example: 3 chars make 6 bytes, and 6 mod 4 is 2, so two zero bytes bring the total to 8.
        if (bytes.length % 4 != 0) {
            writer.writeInt16(0);
        }
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var text = new StringRecord(out[0]);
        text.setIdA(reader.readInt32());
        text.setIdB(reader.readInt32());
        text.setIdC(reader.readInt32());
        text.copyHolderTo(RectCodec.readRect(reader));
        text.setLabel(new String(reader.readBytes(text.getIdC() * 2), StandardCharsets.UTF_16LE));
        out[0] = text;
        return true;
    }
}
