/*
 * Converts a UTF-16 text-output record. RectCodec handles the bounds, then come the mode and two
 * float scales, then EntryCodec handles the text run. read mirrors process field by field, and
 * both sides first work out the record's start position from the stream.
 */
package imaging.library.core.graphics.impl.shared.operators;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.EntryCodec;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.RectCodec;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.SpriteNode;
import image.region.Cursor2;
import image.region.TileCache;

/**
 * Type 84 (text output, UTF-16): the bounds, the graphics mode, the x and y scales and one text
 * run, laid out as type 83 (RangeCodec) but with two bytes per character.
 */
public class OperatorHandler9 extends PacketHandler {
    @Override
    public void process(BaseRecord rec, BinaryWriter writer, Cursor2 cursor) {
        // The stream is already past the 8-byte record header, so stepping back 8 gives the
        // record's first byte. EntryCodec receives that position along with the character size.
        long recordStart = writer.getBaseStream().getPosition() - 8L;
        SpriteNode node = ValueConverter.coerce(rec, SpriteNode.class);
        // The bounds must come first, because the field order is the record's layout.
        RectCodec.writeRect(writer, node.getTransform());
        writer.writeInt32(node.getWidth());
        writer.writeFloat(node.getScaleX());
        writer.writeFloat(node.getScaleY());
        // 2 is the bytes per character for UTF-16, so a run of 5 characters takes 10 bytes of
        // text.
        new EntryCodec(recordStart, 2).write(writer, node.getTexture());
    }

    @Override
    public boolean read(BaseRecord[] array, BinaryReader reader, TileCache cache) {
        // Taken before any payload read moves the stream, so it matches the start process
        // computes.
        long recordStart = reader.getBaseStream().getPosition() - 8L;
        SpriteNode node = new SpriteNode(array[0]);
        node.copyTransformTo(RectCodec.readRect(reader));
        node.setWidth(reader.readInt32());
        node.setScaleX(reader.readFloat());
        node.setScaleY(reader.readFloat());
        // EntryCodec is built with the same start and character size as in process.
        node.setTexture(new EntryCodec(recordStart, 2).read(reader));
        array[0] = node;
        return true;
    }
}
