/*
 * Copies every third byte of the whole source, starting at index 0, into consecutive destination
 * bytes starting at index 0. All the position and size parameters are ignored.
 */
package image.pixel.convert;

/**
 * Copies the first channel from a packed 3-channel buffer.
 */
class ExtractFirstChannel extends PixelConverter {

    @Override
    protected final void convertPixels(byte[] src, int offset, int srcX, int srcStride,
                                       int width, byte[] dest, int scan0, int dstStride) {
        int srcIndex = 0;
        int destIndex = 0;
        int stride = src.length;

        // A 9-byte source yields 3 output bytes, and a 10-byte source yields 4.
        while (srcIndex < stride) {
            dest[destIndex] = src[srcIndex];
            srcIndex += 3;
            destIndex++;
        }
    }
}
