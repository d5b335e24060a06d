/*
 * Packs several palette indices into each destination byte. Each 4-byte source pixel is looked up
 * through paletteMapper, and its index is ORed into pendingByte at a shift that falls by
 * bitsPerPixel, until the byte is full or the row ends.
 */
package image.pixel.convert;

/**
 * Packs indexed pixels into a bitfield byte array.
 */
class BitPacker extends PackedIndexConverter {

    /**
     * Holds the byte being filled. It is zeroed after every write, and the last pixel of each row
     * forces a write, so no bits carry into the next row or the next call.
     */
    private byte pendingByte;

    @Override
    protected final void convertLine(byte[] src, int offset, int srcStride,
                                     int width, byte[] dest, int scan0, int dstStride, int initialShift) {
        for (int row = 0; row < width; row++) {
            int srcPos = this.lineSize * row + offset;
            int destPos = scan0 + row * dstStride;
            int shift = initialShift;

            for (int col = 0; col < srcStride; col++) {
                int srcIndex = col * this.srcBytesPerPixel + srcPos;

                byte c1 = src[srcIndex++];
                // The four bytes are combined little-endian: the first source byte lands in bits
                // 0-7 and the fourth in bits 24-31.
                int argb = ((c1 & 255) << 0) |
                        (((src[srcIndex++] & 255) << 8) |
                                (((src[srcIndex++] & 255) << 16) |
                                        ((src[srcIndex++] & 255) << 24)));

                int index = this.paletteMapper.indexOf(argb);
                // An index above indexMask would not fit in bitsPerPixel bits, so it is replaced
                // by fallbackIndex.
                if (index > this.indexMask) {
                    index = this.fallbackIndex;
                }

                // Place the index inside the current nibble/byte.
                this.pendingByte = (byte) ((this.pendingByte & 255) | ((index << shift) & 255));
                shift -= this.bitsPerPixel;

                // Example with bitsPerPixel 4 and a starting shift of 4: the first index fills the
                // high nibble, the second fills the low nibble at shift 0, then shift reaches -4
                // and the byte is written.
                if (shift < 0 || col + 1 == srcStride) {
                    shift = this.resetShift;
                    dest[destPos++] = this.pendingByte;
                    this.pendingByte = 0;
                }
            }
        }
    }
}
