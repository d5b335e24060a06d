/*
 * Decodes raw strip data into 4-byte CMYK pixels and flattens an optional fifth alpha byte onto a
 * background color from the image file directory. The constructor converts that RGB background to
 * CMYK once. decodeRaw then either passes the raw bytes through or blends each 5-byte pixel
 * against the background, and records the output length in bufferPos.
 */
package app.jpeg2000.pixel;

import app.convert.NotSupportedException;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.rle.PixelDecoder;
import app.chart.settings.ImageFileDirectory;
import app.imaging.Color2;
import app.imaging.ColorModel2;
import app.imaging.RenderSettings;

public class AlphaBlendDecoder extends PixelDecoder.ImageDataDecoder {
    /**
     * May be null; then bits per pixel default to 4 and decodeRaw passes data through.
     */
    private final RenderSettings colorSpaceParams;
    private final byte[] backgroundColor;

    /**
     * Instantiates a new alpha blend decoder.
     * 
     * @param id
     *            the image file directory
     * @param width
     *            the width
     * @param height
     *            the height
     * @param stripBytesCount
     *            the strip bytes count
     * @param colorSpaceParams
     *            the color space params
     */
    public AlphaBlendDecoder(ImageFileDirectory id, int width, int height, int stripBytesCount,
            RenderSettings colorSpaceParams) {
        super(id, width, height,
                stripBytesCount,
                (colorSpaceParams != null) ? colorSpaceParams.getColorSpace().getBitsPerPixel() : 4);
        this.colorSpaceParams = colorSpaceParams;

        final Color2 bg = id.getExtraData();
        // Each ink is one minus its channel fraction, and black is the smallest ink; pure red
        // (255, 0, 0) gives c 0, m 1, y 1, k 0, which become bytes 0, 255, 255, 0.
        double c = 1.0 - ((bg.getRed() & 0xFF) / 255.0);
        double m = 1.0 - ((bg.getGreen() & 0xFF) / 255.0);
        double y = 1.0 - ((bg.getBlue() & 0xFF) / 255.0);
        double k = MathOps.minDouble(MathOps.minDouble(c, m), y);

        // Near-black would make 1 - k zero, so the inks are zeroed instead of divided; black (0,
        // 0, 0) ends as 0, 0, 0, 255.
        if (MathOps.absDouble(k - 1.0) < 0.001) {
            c = m = y = 0.0;
        }
        else {
            c = (c - k) / (1.0 - k);
            m = (m - k) / (1.0 - k);
            y = (y - k) / (1.0 - k);
        }

        // Each value is clamped to 0..255 before it is turned into a byte.
        backgroundColor = new byte[] { ValueConverter.doubleToSignedByte(
                                                                         MathOps.maxDouble(0.0, MathOps.minDouble(255.0,
                                                                                                                  c * 255.0))),
                ValueConverter.doubleToSignedByte(
                                                  MathOps.maxDouble(0.0, MathOps.minDouble(255.0, m * 255.0))),
                ValueConverter.doubleToSignedByte(
                                                  MathOps.maxDouble(0.0, MathOps.minDouble(255.0, y * 255.0))),
                ValueConverter.doubleToSignedByte(
                                                  MathOps.maxDouble(0.0, MathOps.minDouble(255.0, k * 255.0))) };
    }

    @Override
    protected final void writeSamples(int[] samples, int bit, int val) {
        // Writing sample by sample is refused; this decoder works only on whole raw blocks through
        // decodeRaw.
        throw new NotSupportedException();
    }

    @Override
    protected final void decodeRaw(byte[] rawData) {
        if (colorSpaceParams == null
                || ColorModel2.sameModel(colorSpaceParams.getColorSpace(), ColorModel2.cmykDefault())) {
            // The buffer references rawData itself; no copy is made.
            buffer = rawData;
        }
        else if (ColorModel2.sameModel(colorSpaceParams.getColorSpace(), ColorModel2.cmyk5())) {
            this.buffer = new byte[(rawData.length / 5) << 2]; // 5 source bytes per pixel, 4 output bytes.
            int j = 0;
            byte[] bk = backgroundColor;
            for (int i = 0; i < rawData.length; i += 5) {
                byte alpha = rawData[i + 4];
                byte c = rawData[i + 0];
                byte m = rawData[i + 1];
                byte y = rawData[i + 2];
                byte b = rawData[i + 3];

                // Alpha 0xFF reads as -1 in a signed byte, so fully opaque pixels are copied
                // unchanged.
                if (alpha == -1) {
                    buffer[j++] = c;
                    buffer[j++] = m;
                    buffer[j++] = y;
                    buffer[j++] = b;
                }
                else if (alpha == 0) {
                    // Fully transparent pixels take the background ink values.
                    buffer[j++] = bk[0];
                    buffer[j++] = bk[1];
                    buffer[j++] = bk[2];
                    buffer[j++] = bk[3];
                }
                else {
                    // Partial alpha mixes each channel as src * a + background * (1 - a); cyan 200
                    // over a background of 0 with alpha 128 gives about 100.
                    int da = (alpha & 0xFF);
                    double a = da / 255.0;
                    double invA = (255 - da) / 255.0;

                    buffer[j++] = ValueConverter.doubleToSignedByte(((c & 0xFF) * a) + ((bk[0] & 0xFF) * invA));
                    buffer[j++] = ValueConverter.doubleToSignedByte(((m & 0xFF) * a) + ((bk[1] & 0xFF) * invA));
                    buffer[j++] = ValueConverter.doubleToSignedByte(((y & 0xFF) * a) + ((bk[2] & 0xFF) * invA));
                    buffer[j++] = ValueConverter.doubleToSignedByte(((b & 0xFF) * a) + ((bk[3] & 0xFF) * invA));
                }
            }
        }
        // bufferPos ends at the buffer length, whichever branch produced the buffer.
        bufferPos = buffer.length;
    }
}
