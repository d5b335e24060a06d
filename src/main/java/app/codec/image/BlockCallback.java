package app.codec.image;

/**
 * Provides callback methods for decompression process.
 */
public interface BlockCallback {
    /**
     * Occurs when decompressed data should be processed.
     * @param channels    Array of destination buffers.
     */
    void process(ChannelSink[] channels);

    /**
     * Occurs when n rows of vertical channel should be processed.
     * @param channel      Index of channel which data should be processed.
     * @param source       Source buffer.
     * @param offset       Offset in the source buffer.
     * @param length       Number of elements.
     * @param step         Source buffer step.
     */
    void putRows(int channel, byte[] source, int offset, int length, int step);

    /**
     * Occurs when n columns of horizontal channel should be processed.
     * @param channel      Index of channel which data should be processed.
     * @param source       Source buffer.
     * @param offset       Offset in the source buffer.
     * @param length       Number of elements.
     * @param step         Source buffer step.
     */
    void putColumns(int channel, byte[] source, int offset, int length, int step);

    /**
     * Occurs when process is finished.
     */
    void finish();
}
