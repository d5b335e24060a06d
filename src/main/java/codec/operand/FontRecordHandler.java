/*
 * Writes and reads a font-style record: five 32-bit words, two floats, an optional rectangle and
 * the font name. Bit 0x100 of the fourth word decides whether the rectangle is present, and bit
 * 0x200 decides which text encoding the name uses. process reads these bits from getPadding and
 * read stores the same word through setPadding, so both sides decide on the same value.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.RectCodec;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.StyleNode;
import app.text.buffer.Encoding;
import image.region.Cursor2;
import image.region.TileCache;

public class FontRecordHandler extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        StyleNode v = ValueConverter.coerce(record, StyleNode.class);
        writer.writeInt32(v.getFontSize());
        writer.writeInt32(v.getLineCount());
        writer.writeInt32(v.getColumnCount());
        writer.writeInt32(v.getPadding());
        writer.writeInt32(v.getBorderWidth());
        writer.writeFloat(v.getOpacity());
        writer.writeFloat(v.getRotation());

        // The rectangle is present only while bit 0x100 is clear; for example, flags 0x300 skip it
        // and pick the wide encoding.
        if((v.getPadding() & 0x100) != 0x100) {
            RectCodec.writeRect(writer, v.getTransform());
        }

        if((v.getPadding() & 0x200) == 0x200) {
            // Only the encoded bytes are written, with no length in front; read takes the length
            // from columnCount.
            writer.writeBytes(Encoding.wide().encode(v.getFontName()));
        }
        else {
            writer.writeBytes(Encoding.narrow().encode(v.getFontName()));
        }
    }
    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        StyleNode n = new StyleNode(records[0]);

        n.setFontSize(reader.readInt32());
        n.setLineCount(reader.readInt32());
        n.setColumnCount(reader.readInt32());
        // Kept in a local so the branches below can test it after it has been stored as padding.
        int flags = reader.readInt32();
        n.setPadding(flags);
        n.setBorderWidth(reader.readInt32());
        n.setOpacity(reader.readFloat());
        n.setRotation(reader.readFloat());

        // This check must match process, or every field after it would be read from the wrong
        // offset.
        if((flags & 0x100) != 0x100) {
            n.copyTransformTo(RectCodec.readRect(reader));
        }

        String s;
        if((flags & 0x200) == 0x200) {
            byte[] x = reader.readBytes(n.getColumnCount());
            s = Encoding.wide().decode(x);
        }
        else {
            byte[] x = reader.readBytes(n.getColumnCount() << 1);
            s = Encoding.narrow().decode(x);
        }

        n.setFontName(s);
        records[0] = n;
        return true;
    }
}
