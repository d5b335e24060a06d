/*
 * Holds one short and writes it after the base fields as a 2-byte big-endian number; the value is
 * 0 until setValue is called.
 */
package app.format.blocks;

import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;

public final class ChannelBox extends Annotation2 {
    private short value;

    public ChannelBox() {
        super(20);
    }

    @Override
    public final void writeContent(SeekableStream stream) {
        writeFields(stream);
        stream.writeBytes(BigEndianCodec.shortToBytes(value));
    }

    public final void setValue(short value) {
        this.value = value;
    }
}
