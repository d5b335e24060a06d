/*
 * Copies the picture's fourth plane into a new array behind a one-byte header. The result goes
 * back through the one-element arrays size and data, so the caller gets both the length and the
 * bytes without a result object.
 */
package codec.vp8.encoder;

import app.image.buffer.PixelBuffer;
import webp.encode.frames.EncoderOptions;

/**
 * Writes the payload of a WebP ALPH chunk: a header byte (no preprocessing, no filtering, no
 * compression) followed by the alpha plane row by row.
 */
public class Container {

    public Container() {
    }

    /**
     * Writes the alpha of picture; size[0] and data[0] receive the payload's length and bytes, or
     * 0 and an empty array when the picture has no alpha.
     */
    public final void write(boolean hasAlpha, EncoderOptions options, PixelBuffer picture, long[] size, byte[][] data) {
        if (!hasAlpha) {
            size[0] = 0;
            data[0] = new byte[0];
            return;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        byte[] alpha = picture.getPlanes()[3];
        int stride = picture.getStrides()[3];
        // The payload is 1 + width * height bytes; a 3x2 picture gives 7.
        byte[] out = new byte[1 + width * height];
        // Bits 0-1 compression (0 none), 2-3 filtering (0 none), 4-5 preprocessing (0 none).
        out[0] = 0;
        for (int y = 0; y < height; y++) {
            // Row y starts at y * stride in the plane but at 1 + y * width in the output, which
            // drops any stride padding.
            System.arraycopy(alpha, y * stride, out, 1 + y * width, width);
        }
        size[0] = out.length;
        data[0] = out;
    }
}
