package app.codec.image;

import app.debug.Log2;

public class BitStreamWriter implements BlockCallback {
    private ChannelSink[] components;
    private MarkerStream output;
    private int freeBits;
    private boolean pendingFF;
    private long bitBuffer;
    private int byteCount;

    public BitStreamWriter(MarkerStream output) {
        this.output = output;

        // The 32-bit buffer fills from its top bit down, and freeBits counts the empty low bits.
        freeBits = 32; // Reset bit buffer
        bitBuffer = 0;
        pendingFF = false;
        byteCount = 0;
    }

    @Override
    public void process(ChannelSink[] components) {
        this.components = components;
    }

    /**
     * This writer does not keep reconstructed rows.
     */
    @Override
    public void putRows(int component, byte[] sourceBuffer, int offset, int length, int sourceStride) {
    }

    /**
     * Reads samples of a component into the buffer.
     *
     * @param destBuffer sample buffer to fill.
     * @param offset     index to write from.
     * @param count      number of samples.
     * @param stride     data element width (in bytes).
     */
    @Override
    public void putColumns(int component, byte[] destBuffer, int offset, int count, int stride) {
        // process must have been called first to set the sinks.
        components[component].writeForward(destBuffer, offset, count, stride);
    }

    /**
     * Writes a sequence of one bits.
     *
     * @param count number of one bits to write.
     */
    public void writeOnes(int count) {
        // count must be below 32, as writeBits requires. A count of 0 writes nothing.
        writeBits((1 << count) - 1, count);
    }

    /**
     * Writes bits to the encoded scan.<br/>
     *
     * @param value bits to write.
     * @param count number of bits to write.
     */
    public void writeBits(int value, int count) {
        Log2.requireTrueMessage(count < Integer.SIZE && count >= 0,
                "The number of bits must be in range [0, 32).");

        // Mask of used bits
        int mask = (1 << count) - 1;

        // value must have no bits set at or above position count.
        Log2.requireTrueMessage((value | mask) == mask,
                "Not used bits must be set to zero.");

        freeBits -= count;

        long vl = (0xFFFFFFFFL & value) & 0xFFFFFFFFL;

        if (freeBits >= 0) {
            bitBuffer = ((0xFFFFFFFFL & (bitBuffer)) | (vl << (freeBits & 0x1F))) & 0xFFFFFFFFL;
        } else {
            // When the value does not fit, its upper bits fill the buffer, which is flushed before
            // the rest is placed. For example, with 5 free bits and 8 bits to write, the top 5
            // bits go first and the low 3 follow.
            bitBuffer = ((0xFFFFFFFFL & (bitBuffer)) | (0xFFFFFFFFL & (vl >> -freeBits))) & 0xFFFFFFFFL;

            // Flush data.
            flushBytes();

            // A second flush is needed when the stuffed 7-bit bytes freed too little room.
            if (freeBits < 0) {
                bitBuffer = ((0xFFFFFFFFL & (bitBuffer)) | (0xFFFFFFFFL & (vl >> -freeBits))) & 0xFFFFFFFFL;

                // Second flush.
                flushBytes();
            }

            Log2.requireTrueMessage(freeBits >= 0,
                    "The number of free bits must be equal to or greater than zero.");

            bitBuffer = ((0xFFFFFFFFL & (bitBuffer)) | ((vl << (freeBits & 0x1F)) & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        }
    }

    public void flushBytes() {
        // At most 4 bytes are written per call.
        for (int i = 0; i < 4 && (freeBits < Integer.SIZE); i++) {
            // After a 0xFF byte only 7 bits are written.
            if (pendingFF) {
                // After a 0xFF byte only the top 7 bits are taken, so the next byte is at most
                // 0x7F.
                byte b = (byte) (0xFF & (0xFFFFFFFFL & (bitBuffer) >> 25 & 0xFFL));
                output.writeByte(b);

                bitBuffer = ((0xFFFFFFFFL & (bitBuffer)) << 7) & 0xFFFFFFFFL;
                freeBits += 7;
                pendingFF = (0xFF & b) == 0xFF;
            } else {
                byte b = (byte) (0xFF & (0xFFFFFFFFL & (bitBuffer) >> 24 & 0xFFL));
                output.writeByte(b);

                bitBuffer = ((0xFFFFFFFFL & (bitBuffer)) << 8) & 0xFFFFFFFFL;
                freeBits += 8;
                pendingFF = (0xFF & b) == 0xFF;
            }

            byteCount += 1;
        }
    }

    @Override
    public void finish() {
        flushBytes();

        // The padding reaches a byte boundary using zeros. A byte following 0xFF holds only 7
        // bits, hence the extra 1.
        if (pendingFF) {
            writeBits(0, (freeBits - 1) % 8);
        } else {
            writeBits(0, freeBits % 8);
        }

        flushBytes();

        // This holds only if the padding left no partial byte.
        Log2.requireTrueMessage(
                freeBits == 32, "The number of free bits must be equal to 32 after all bits in the scan has been encoded.");
    }
}
