/*
 * Wraps another ChannelCodec, sharing its header and channel count, and swaps the byte order of
 * 16-bit samples in both directions. Encoding lets the wrapped codec encode first, then rewrites
 * the buffer in place; decoding converts a copy and hands it to the wrapped codec through setData.
 * getData comes straight from the wrapped codec, and any channel count other than 16 raises
 * EncodingException.
 */
package a.a.a.x5.b.a.render2;

import app.bytes.ByteConverters;
import app.convert.EncodingException;
import app.util.ByteReader;
import app.util.ByteWriter;
import app.io.files.ByteArraySource;
import app.io.files.Stream;

public class EndianReverser extends ChannelCodec {
    private final ChannelCodec source;

    public EndianReverser(ChannelCodec source)
    {
        super(source.getHeader(), source.getChannels());
        this.source = source;
    }

    /**
     * Encodes the pixel data with the source codec, then rewrites its 16-bit samples
     * with the byte order reversed.
     *
     * @param rawBuffer pixel data
     */
    @Override
    public void encode(byte[] rawBuffer) {
        source.encode(rawBuffer);

        // An empty image, with zero width or height, keeps the wrapped codec's output unchanged.
        if (this.getHeader().getWidth() * this.getHeader().getHeight() == 0) {
            return;
        }

        byte[] buffer = new byte[rawBuffer.length];

        // The channel count is read as bits per pixel, so 16 gives 2 bytes per pixel.
        int bytesPerPixel = source.getChannels() >> 3;
        Stream ms = new ByteArraySource(rawBuffer);
        try {
            ByteReader reader = new ByteReader(ms);

            // Each step reads one 16-bit sample and writes it at offset i; a 4x3 image covers 24
            // bytes in 12 steps.
            for (int i = 0; i < this.getHeader().getWidth() * this.getHeader().getHeight() * bytesPerPixel; i += bytesPerPixel) {
                if (source.getChannels() == 16) {
                    ByteConverters.putShort(reader.readShort(), buffer, i);
                }
                else {
                    throw new EncodingException("Zip endian reverser supported only for 16-bit data");
                }
            }
        }
        finally {
            ms.dispose();
        }

        // Copied back because encode must leave its result in the caller's array.
        System.arraycopy(buffer, 0, rawBuffer, 0, buffer.length);
    }

    @Override
    protected final boolean needsCopy() {
        return true;
    }

    /**
     * Reverses the byte order of the 16-bit samples and passes the data to the source codec.
     */
    @Override
    public void decode(byte[] rawBuffer) {
        // An empty buffer skips conversion and goes to setData as it is.
        if (rawBuffer.length > 0) {
            byte[] buffer = new byte[rawBuffer.length];
            Stream ms = new ByteArraySource(buffer);

            try {
                ByteWriter writer = new ByteWriter(ms);

                if (source.getChannels() == 16) {
                    for (int i = 0; i < rawBuffer.length; i += 2) {
                        writer.writeShort(ByteConverters.getShort(rawBuffer, i));
                    }
                } else {
                    throw new EncodingException("Zip endian reverser supported only for 16-bit data");
                }

                writer.flush();
            } finally {
                ms.dispose();
            }

            rawBuffer = buffer;
        }

        source.setData(rawBuffer);
    }

    @Override
    public byte[] getData() {
        return source.getData();
    }
}
