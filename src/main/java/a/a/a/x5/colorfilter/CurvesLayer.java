/*
 * Curves adjustment layer. Construction needs a colour mode other than 0, 2 or 7 and a
 * ProcessedResource among the blocks; when several match, the last one wins. Any failure during
 * construction disposes the layer and rethrows. mapPixels splits each pixel into channel bytes,
 * runs them through the active codec's lookup tables, and repacks them with the original alpha.
 */
package a.a.a.x5.colorfilter;

import app.format.blocks.BlockHeader;
import app.image.raster.Pair;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.psd.PsdHeader;
import app.psd.resource.ProcessedResource;
import app.error.InvalidArgumentException;

public final class CurvesLayer extends AdjustmentLayer {

    private ProcessedResource curvesResource;

    private CurvesLayer(PsdHeader document, BlockHeader[] blocks) {
        super(document, null, blocks);

        try {
            short colorMode = document.getColorMode();
            // Bitmap, Indexed and Multichannel
            if (colorMode == 0 || colorMode == 2 || colorMode == 7) {
                throw new InvalidArgumentException("Curves Adjustment layer not supported in the Bitmap, Indexed and Multichannel Color Modes");
            }

            updateElements(blocks);

            for (BlockHeader resource2 : blocks) {
                if (resource2 instanceof ProcessedResource) {
                    this.curvesResource = (ProcessedResource) resource2;
                }
            }
            if (curvesResource == null) {
                throw new InvalidArgumentException("Can not create Curves Adjustment Layer without LevlResource");
            }
        } catch (Throwable e) {
            dispose();
            throw e;
        }
    }

    public static CurvesLayer create(PsdHeader document, BlockHeader[] blocks) {
        return new CurvesLayer(document, blocks);
    }

    @Override
    public final Pair<int[], IntRect> mapPixels(IntRect rectangle, int[] pixels, IntPoint topLeft, IntPoint bottomRight) {
        // Table 0 is shared by all channels, and table k+1 belongs to channel k.
        byte[][] blockTable = curvesResource.getActiveCodec().getTables();
        int size = curvesResource.getActiveCodec().getCount();
        byte[] rgb = new byte[size];

        for (int i = 0; i < pixels.length; i++) {
            applyChannelMapping(pixels[i], new byte[][]{rgb});
            // Each channel is looked up in its own table, then in table 0. A value of 100 becomes
            // blockTable[0][blockTable[1][100] & 0xff].
            for (int k = 0; k < size - 1; k++) {
                rgb[k] = blockTable[k + 1][rgb[k] & 0xff];
                rgb[k] = blockTable[0][rgb[k] & 0xff];
            }
            // The unsigned shift takes the top byte as alpha for mapPixelValue.
            pixels[i] = mapPixelValue(rgb, (byte) (pixels[i] >>> 24));
        }

        return new Pair<>(pixels, rectangle.copy());
    }
}
