package app.codec.image;

import a.a.a.x5.b.a.flatarray.AbstractFlatArray;
import a.a.a.x5.b.a.flatarray.FlatArray;
import app.geometry.util.BufferUtil;

/**
 * Specifies a component that receives decompressed data.
 */
public class ChannelWriter implements ChannelSink {
    private final int step; // Amount the destination offset advances after each write.
    private int offset;
    /**
     * Each call copies length * stride elements; length 4 with stride 3 copies 12.
     */
    private final int stride;
    private final FlatArray<Byte> buffer;

    /**
     * Initializes a new instance of the {@code ChannelWriter} class.
     *
     * @param buffer Buffer to store decompressed data.
     * @param offset Destination buffer initial position offset.
     * @param stride Multiplier applied to the length of each copy.
     * @param step   Destination buffer step.
     */
    public ChannelWriter(FlatArray<Byte> buffer, int offset, int stride, int step) {
        this.buffer = buffer;
        this.offset = offset;
        this.stride = stride;
        this.step = step;
    }

    /**
     * Copies data from the source array into the destination buffer.
     *
     * @param source       Source buffer.
     * @param sourceOffset Offset in the source buffer.
     * @param length       Number of elements to copy, multiplied by the stride.
     * @param step         Not used.
     */
    @Override
    public void writeForward(byte[] source, int sourceOffset, int length, int step) {
        BufferUtil.copyBuffer(buffer, offset, AbstractFlatArray.wrap(source),
                sourceOffset, length * stride);
        // The offset advances by the fixed step, not by the amount copied, so rows can be spaced
        // apart or interleaved.
        offset += this.step;
    }

    /**
     * Copies data from the destination buffer back into the given array.
     *
     * @param source       Array that receives the data.
     * @param sourceOffset Offset in that array.
     * @param length       Number of elements to copy, multiplied by the stride.
     * @param step         Not used.
     */
    @Override
    public void writeBackward(byte[] source, int sourceOffset, int length, int step) {
        // The reverse of writeForward. Both share one offset, so mixed calls continue from the
        // same position.
        BufferUtil.copyBuffer(AbstractFlatArray.wrap(source), sourceOffset, buffer, offset,
                length * stride);
        offset += this.step;
    }
}
