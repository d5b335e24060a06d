package app.codec.image;

/**
 * Used to write decompressed data of color channel to the destination.
 */
public interface ChannelSink {
    /**
     * Writes data from the source array to the destination.
     * @param source   Source buffer.
     * @param offset   Offset in the source buffer.
     * @param lineAdds Number of elements to copy.
     * @param x        Additional position argument.
     */
    void writeForward(byte[] source, int offset, int lineAdds, int x);

    /**
     * Copies data from the destination back into the given array.
     * @param source   Array that receives the data.
     * @param offset   Offset in that array.
     * @param lineAdds Number of elements to copy.
     * @param x        Additional position argument.
     */
    void writeBackward(byte[] source, int offset, int lineAdds, int x);
}
