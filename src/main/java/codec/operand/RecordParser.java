/*
 * Builds a SizedBufferPacket from a rectangle, a 32-bit character count and a string of two-byte
 * characters read from the stream. The reader is left just past the string bytes.
 */
package codec.operand;

import app.io.BinaryReader;
import app.pdf.stream2.RectCodec;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.SizedBufferPacket;
import app.text.buffer.Encoding;

public final class RecordParser {
    public static SizedBufferPacket parseRecord(BaseRecord record, BinaryReader reader, int length, long base)
    {
        final SizedBufferPacket sizedBufferPacket = new SizedBufferPacket(record);
        // length becomes the packet count; it is not read from the stream.
        sizedBufferPacket.setCount(length);

        sizedBufferPacket.copyBufferTo(RectCodec.readRect(reader));
        // Example: a character count of 5 makes the next read consume 10 bytes.
        sizedBufferPacket.setCharCount(reader.readInt32());
        // two bytes per character
        byte[] read = reader.readBytes(sizedBufferPacket.getCharCount() << 1);
        // the converted result is not kept
        Encoding.getUnicode().getString(read);

        return sizedBufferPacket;
    }
}
