/*
 * Base class for adjustment layers that recolour pixels they are given rather than holding their
 * own image. Subclasses implement mapPixels and use two helpers: applyChannelMapping splits a
 * packed pixel into the document's colour-mode channels, and mapPixelValue packs channel bytes
 * back into an int. Both helpers pick their path from getDocument().getColorMode(), and both throw
 * for modes 0, 2 and 7. Construction sets the document, a LayerRenderer source and a ClippedFilter
 * helper, and then applies the blocks through updateElements.
 */
package a.a.a.x5.colorfilter;

import a.a.a.x5.b.a.render2.ColorConverter;
import app.render2.LayerRenderer;
import app.format.blocks.BlockHeader;
import app.format.blocks.PsdLayer;
import app.image.raster.Pair;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RowWriter;
import app.psd.PsdHeader;
import app.render.filter.ClippedFilter;
import app.error.InvalidArgumentException;

public abstract class AdjustmentLayer extends PsdLayer {

    /**
     * Created once in the private constructor, wrapping this layer, and handed out unchanged by
     * getColorHelper.
     */
    private RowWriter colorHelper;

    /**
     * Reachable only through the three-argument constructor, so every instance has its document,
     * renderer and helper set.
     */
    private AdjustmentLayer(PsdHeader document, PathSegments segments) {
        setDocument(document);
        setPathSegments(segments);
        setSourceChecked(new LayerRenderer(this, segments, document));

        colorHelper = new ClippedFilter(this);
    }

    /**
     * The private constructor runs first, so the document, renderer and helper exist before
     * updateElements reads the blocks.
     */
    AdjustmentLayer(PsdHeader document, PathSegments segments, BlockHeader[] blocks) {
        this(document, null);
        updateElements(blocks);
    }

    /**
     * Implementations return a Pair of the resulting pixel array and a copy of the rectangle;
     * topLeft and bottomRight give the layer bounds.
     */
    public abstract Pair<int[], IntRect> mapPixels(IntRect rectangle, int[] pixels, IntPoint topLeft, IntPoint bottomRight);

    /**
     * Writes channel bytes into output[0], which must be long enough for the mode: 3 bytes for RGB
     * and Lab, 4 for CMYK. Colour modes not listed leave output untouched.
     */
    public final void applyChannelMapping(int pixel, byte[][] output) {
        switch (getDocument().getColorMode()) {
            case 0: // Bitmap, Indexed and Multichannel
            case 2:
            case 7:
                throw new InvalidArgumentException("Bitmap, Indexed and MultiChannel Color Modes are not supported");
            case 1:
            case 8: {
                // single channel: only output[0][0] is filled
                byte[] gray = output[0];
                ColorConverter.unpackRgb(pixel, gray, gray, gray);
            }
            break;
            case 3: { // RGB
                // Red is bits 16-23, green 8-15, blue 0-7, and the byte cast keeps the low 8 bits:
                // 0xFF336699 gives 0x33, 0x66, 0x99. Alpha is dropped.
                output[0][0] = (byte) (pixel >> 16);
                output[0][1] = (byte) (pixel >> 8);
                output[0][2] = (byte) pixel;
            }
            break;
            case 4: { // CMYK
                // One-element arrays act as out parameters for ColorConverter.
                byte[] o1 = {0};
                byte[] o2 = {0};
                byte[] o3 = {0};
                ColorConverter.unpackRgb(pixel, o1, o2, o3);
                byte r = o1[0], g = o2[0], b = o3[0];
                byte[] c = {0};
                byte[] m = {0};
                byte[] y = {0};
                byte[] k = {0};
                ColorConverter.rgbToCmykBytes(r, g, b, c, m, y, k);

                output[0][0] = c[0];
                output[0][1] = m[0];
                output[0][2] = y[0];
                output[0][3] = k[0];
            }
            break;
            case 9: {
                byte[] o1 = {0};
                byte[] o2 = {0};
                byte[] o3 = {0};
                ColorConverter.unpackRgb(pixel, o1, o2, o3);
                byte r = o1[0], g = o2[0], b = o3[0];

                double[] o4 = {0.0};
                double[] o5 = {0.0};
                double[] o6 = {0.0};
                // Masking with 0xff passes channels as 0..255 instead of signed -128..127.
                ColorConverter.rgbToXyz(r & 0xff, g & 0xff, b & 0xff, o4, o5, o6, 0);
                double x = o4[0];
                double y = o5[0];
                double z = o6[0];

                byte[] l = {0};
                byte[] a = {0};
                byte[] b2 = {0};
                ColorConverter.xyzToLabBytesDefault(x, y, z, l, a, b2);

                output[0][0] = l[0];
                output[0][1] = a[0];
                output[0][2] = b2[0];
            }
            break;
        }
    }

    public final RowWriter getColorHelper() {
        return colorHelper;
    }

    /**
     * Reverses applyChannelMapping, reading pixel bytes in the document's mode. Only the RGB and
     * CMYK branches use alpha, and modes missing from the switch fall through to return 0.
     */
    public final int mapPixelValue(byte[] pixel, byte alpha) {
        switch (getDocument().getColorMode()) {
            case 0: // Bitmap, Indexed and Multichannel
            case 2:
            case 7:
                throw new InvalidArgumentException("Bitmap, Indexed and MultiChannel Color Modes are not supported");
            case 1:
            case 8: {
                // The single gray byte is copied into all three colour components.
                return ColorConverter.packRgb(pixel[0], pixel[0], pixel[0]);
            }
            case 3: { // RGB
                return ColorConverter.packArgb(pixel[0], pixel[1], pixel[2], alpha);
            }
            case 4: { // CMYK
                byte[] o1 = {0};
                byte[] o2 = {0};
                byte[] o3 = {0};
                ColorConverter.cmykToRgb(pixel[0], pixel[1], pixel[2], pixel[3], o1, o2, o3);
                byte r = o1[0], g = o2[0], b = o3[0];
                return ColorConverter.packArgb(r, g, b, alpha);
            }
            case 9: {
                double[] o4 = {0.0};
                double[] o5 = {0.0};
                double[] o6 = {0.0};
                // Lab bytes are masked to 0..255 before conversion, as on the forward path.
                ColorConverter.labToXyz(pixel[0] & 0xff, pixel[1] & 0xff, pixel[2] & 0xff, o4, o5, o6);
                double x = o4[0];
                double y = o5[0];
                double z = o6[0];

                byte[] r = {0};
                byte[] g = {0};
                byte[] b = {0};
                ColorConverter.xyzToRgb(x, y, z, r, g, b);
                return ColorConverter.packRgb(r[0], g[0], b[0]);
            }
        }
        return 0;
    }
}
