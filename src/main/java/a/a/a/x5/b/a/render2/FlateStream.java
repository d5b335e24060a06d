/*
 * Wraps a deflate compressor over an in-memory byte source for image channel data, and each
 * instance works in one direction only. Built with null data, it writes two fixed header bytes and
 * compresses whatever decode receives; getData then finishes the stream and returns the bytes.
 * Built with data, it skips two header bytes, and encode reads height*rowBytes decompressed bytes
 * into the caller's buffer.
 */
package a.a.a.x5.b.a.render2;

import app.convert.EncodingException;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.imaging.IntSize;
import app.io.files.ByteArraySource;

/**
 * ZIP (deflate) codec for image channel data
 */
public class FlateStream extends ChannelCodec {

    /**
     * Constructor with image data
     *
     * @param data   image data
     * @param bounds image size
     * @param cmp    component count
     */
    public FlateStream(byte[] data, IntSize bounds, int cmp) {
        super(bounds.copy(), cmp);

        if (data == null) {
            byteBuffer = new ByteArraySource();

            // stream header bytes
            byteBuffer.writeByte((byte) 0x48);
            byteBuffer.writeByte((byte) 0x89);
            CompressorDeflate stream = new CompressorDeflate(byteBuffer, 0, true);
            zipStream = stream;
        } else {
            byteBuffer = new ByteArraySource(data);

            // skip the two header bytes
            byteBuffer.readByte();
            byteBuffer.readByte();

            CompressorDeflate stream = new CompressorDeflate(byteBuffer, 1, true);
            zipStream = stream;
        }

    }

    @Override
    public void encode(byte[] dstBuffer) {
        // The size is computed as a long and checked by ResourceIo.checkArrayLength before the
        // cast to int. dstBuffer must hold at least count bytes.
        long count = (long) getHeader().getHeight() * getRowBytes();
        ResourceIo.checkArrayLength(count);

        long bytesRead = zipStream.readInto(dstBuffer, 0, (int) count);

        // A short read, such as from truncated data, throws EncodingException.
        if (bytesRead != count) {
            throw new EncodingException("ZIP stream was not fully decompressed.");
        }
    }

    @Override
    protected final boolean needsCopy() {
        return false;
    }

    @Override
    public void decode(byte[] data) {
        zipStream.write(data, 0, data.length);
    }

    @Override
    public byte[] getData() {
        zipStream.finish();

        // A length of 2 means only the header bytes were written, which yields an empty array.
        if (byteBuffer.getLength() == 2) {
            return new byte[]{};
        }

        return byteBuffer.toByteArray();
    }

    private ByteArraySource byteBuffer;
    private CompressorDeflate zipStream;
}
