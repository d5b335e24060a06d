/*
 * Copies packed rows byte for byte without changing their format. onInit must run before
 * convertPixels because it sets strideMatches, which decides between a single bulk copy and a
 * per-row copy.
 */
package image.pixel.convert;

/**
 * Copies packed pixel rows into the destination buffer.
 */
final class PackedRowCopier extends PixelConverter {

    private boolean strideMatches;

    @Override
    protected final void onInit() {
        this.strideMatches = this.destLineSize == this.lineSize;
    }

    @Override
    protected final void convertPixels(byte[] src, int offset, int srcX, int srcStride,
                                       int width, byte[] dest, int scan0, int dstStride) {
        int srcOffset = offset;
        int destOffset = scan0;

        // srcX is a bit position here. For example, srcX 4, srcStride 10 and 4 bits per pixel give
        // a last bit of 44 and bytes 0 to 5, so 6 bytes are copied per row.
        int lastSrcBit = srcX + srcStride * this.srcBitsPerPixel;
        int lastSrcByte = (lastSrcBit - 1) / 8;
        int firstSrcByte = srcX / 8;
        int copyBytes;

        // Fast path: one memcpy for the whole block when lines line up.
        if (this.strideMatches && width > 1 &&
                firstSrcByte == 0 && lastSrcByte == this.lastDestByte) {
            // The bulk copy moves dstStride bytes per row, including any row padding, which is why
            // it requires matching line sizes.
            int total = dstStride * width;
            System.arraycopy(src, srcOffset, dest, destOffset, total);
        } else {
            copyBytes = lastSrcByte - firstSrcByte + 1;
            // Each row's copy starts at the beginning of the source row. Bits are not shifted, so
            // a srcX that is not a multiple of 8 keeps its offset within the byte.
            for (int row = 0; row < width; row++) {
                int destPos = destOffset + row * dstStride;
                System.arraycopy(src, srcOffset, dest, destPos, copyBytes);
                srcOffset += this.lineSize;
            }
        }
    }
}
