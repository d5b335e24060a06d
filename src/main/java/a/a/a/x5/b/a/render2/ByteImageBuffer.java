/*
 * Holds a byte-per-pixel image and rescales row-major byte data into it by bilinear interpolation.
 */
package a.a.a.x5.b.a.render2;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.IntRect;

public final class ByteImageBuffer {
    private byte[] pixels;
    private IntRect bounds = new IntRect();

    /**
     * The bounds start at the origin with the given size, and the pixel array is allocated as
     * width*height zero bytes.
     */
    public ByteImageBuffer(int x, int y, int width, int height) {
        bounds = new IntRect(0, 0, width, height).duplicate();
        setPixels(new byte[getBounds().width() * getBounds().height()]);
    }

    public final void resample(IntRect rr, byte[] data) {
        float xStep;
        float yStep;
        int w;
        int h;
        float xFloat;
        int x;
        float yFloat;
        int y;
        float u;
        float v;
        int pos;
        double v00;
        double v10;
        double v01;
        double v11;
        int dataWidth = rr.width();
        int dataHeight = rr.height();
        int outputWidth = getBounds().width();
        int outputHeight = getBounds().height();
        byte[] result = new byte[outputWidth * outputHeight];
        // The steps use the source size minus one so the right and lower neighbours stay inside
        // the data. With 11 source columns and 5 output columns, xStep is 2, the last output
        // column samples x 8, and its neighbour is 9.
        xStep = (float)(dataWidth - 1) / (float)outputWidth;
        yStep = (float)(dataHeight - 1) / (float)outputHeight;
        w = 0;

        for (int row = 0; row < outputHeight; row++) {
            for (h = 0; h < outputWidth; h++) {
                xFloat = (float) h * xStep;
                x = ValueConverter.floatToInt(xFloat);
                yFloat = (float) row * yStep;
                y = ValueConverter.floatToInt(yFloat);
                u = xFloat - (float) x;
                v = yFloat - (float) y;

                // top-left sample index
                pos = y * dataWidth + x;
                // Data is read row-major with rr.width() bytes per row. Each sample is scaled to
                // 0..1 and centred on zero before weighting.
                v00 = ((double) (data[pos] & 255)) / 255d - 0.5d;
                v10 = ((double) (data[pos + 1] & 255)) / 255d - 0.5d;
                v01 = ((double) (data[pos + dataWidth] & 255)) / 255d - 0.5d;
                v11 = ((double) (data[pos + dataWidth + 1] & 255)) / 255d - 0.5d;

                // Bilinear blend, with u and v as the fractional offsets; adding 0.5 undoes the
                // centring.
                double value = v00 * (1f - u) * (1f - v) + v10 * u * (1f - v) + v01 * v * (1f - u) + v11 * (u * v) + 0.5d;

                value = value * 255d;

                // The value is clamped to 0..255 before it is stored as a signed byte.
                result[w++] = ValueConverter.doubleToSignedByte(MathOps.maxDouble(0, MathOps.minDouble(255, value)));

            }

        }

        // Replaces the pixel array; the bounds keep the output size.
        setPixels(result);
    }

    public final void setPixels(byte[] value) {
        this.pixels = value;
    }

    public final byte[] getPixels() {
        return pixels;
    }

    public final IntRect getBounds() {
        return bounds.duplicate();
    }
}
