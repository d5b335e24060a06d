/*
 * Resizes an AdjustableImage to a viewer size. The image's bounds are evaluated through a
 * FilterChain, which gives each row batch to a format-specific resampler and then writes it back
 * to the image. The resampler sends its output rows through TileSource to the tile renderer
 * created for the viewer size. A zero format ID skips resampling but still completes and disposes
 * the renderer. A static 7×7 table holds Lanczos products for integer offsets -3..3.
 */
package app.geometry.util;

import a.a.a.x5.b.a.array.MathOps;
import app.imaging.AdjustableImage;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;
import java.lang.reflect.Array;
import state.StateHelper;

public final class Resampler {
    private static final double[][] kernelTable = ((double[][]) Array.newInstance(Double.TYPE, new int[]{7, 7}));

    static {
        int i = -3;
        while (i <= 3) {
            int j = -3;
            while (j <= 3) {
                // At integer offsets sin(π·i) vanishes up to rounding, so each factor is 1 at
                // offset 0 and about 0 elsewhere; the table is therefore about 1 only at [3][3].
                double lanczos = i == 0 ? 1.0d : (((MathOps.sin(3.141592653589793d * ((double) i)) * 3.0d) * MathOps.sin((3.141592653589793d * ((double) i)) / 3.0d)) / ((((double) i) * 9.869604401089358d) * ((double) i)));
                double lanczos2 = ((j == 0 ? 1.0d : ((MathOps.sin(3.141592653589793d * ((double) j)) * 3.0d) * MathOps.sin((3.141592653589793d * ((double) j)) / 3.0d)) / ((9.869604401089358d * ((double) j)) * ((double) j))) * lanczos);
                double[] row = kernelTable[i + 3];
                int column = j + 3;
                row[column] = lanczos2 * 1.0d;
                j++;
            }
            i++;
        }
    }

    public static void resample(AdjustableImage image, int viewerWidth, int viewerHeight, int imageFormatID) {
        StateHelper.increase(image, 3);
        RegionListener rasterView = image.createTileRenderer(viewerWidth, viewerHeight);
        try {
            if (imageFormatID != 0) {
                StateHelper.checkValue(image, 2);
                TileSource reader = new TileSource(rasterView);
                a.a.a.x5.b.a.resample.Resampler resampler = a.a.a.x5.b.a.resample.Resampler.create(imageFormatID, image.getWidth(), image.getHeight(), viewerWidth, viewerHeight, reader, image.getPolicy());
                try {
                    // The image is the PixelWriter and the resampler the next writer, so each
                    // batch reaches the resampler before being written to the image.
                    FilterChain renderer = new FilterChain(image, resampler);
                    StateHelper.checkValue(image, 4);
                    EvaluationGuard.evaluate(image, image.getBounds(), renderer);
                } finally {
                    // Closed even when evaluation throws, before the renderer is disposed.
                    resampler.close();
                }
            }
            StateHelper.checkValue(image, 5);
            // onDone is reached only when no earlier step threw; dispose below runs either way.
            rasterView.onDone();
        } finally {
            rasterView.dispose();
        }
    }

    final static class TileSource implements RowWriter {
        private final RegionListener source;

        TileSource(RegionListener source) {
            this.source = source;
        }

        @Override
        public final void writeRows(IntRect region, int[] buffer, IntPoint start, IntPoint end) {
            // Forwards resampled rows to the tile renderer, with buffer placed before region in
            // onSpan's argument order.
            this.source.onSpan(buffer, region, start, end);
        }
    }
}
