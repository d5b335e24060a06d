/*
 * Applies a list of image processors to each tile of an image. process picks a write-back filter,
 * wraps it in an EffectFilter and lets EvaluationGuard feed tiles through it. For each tile,
 * EffectFilter copies the row buffer into a temporary 96-dpi bitmap and draws every processor onto
 * it through one graphics context. It then hands the bitmap to the chosen filter, which writes the
 * pixels back into the same buffer. Each processor gets its own saved graphics state, clip and
 * transform, all released before the next one runs.
 */
package app.geometry.util;
import app.convert.NullArgumentException;

import a.a.a.x5.collections.IndexedList;
import app.convert.ArgumentException;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.imaging.RowWriter;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.BoundsSource;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.GraphicsState;
import app.pdf.graph.SignatureUtil;
import app.geometry.util.VersionInfo;
import doc.render.convert.MatrixConverter;
import java.util.Iterator;

public class EffectRenderer implements ItemProcessor {
    private final RasterImageBase image;
    private final IndexedList<ImageProcessor> effects;

    public EffectRenderer(RasterImageBase image, IndexedList<ImageProcessor> effects) {
        if (image == null) {
            throw new app.convert.NullArgumentException("image");
        }
        if (effects == null) {
            throw new app.convert.NullArgumentException("effects");
        }
        this.image = image;
        this.effects = effects;
    }

    @Override
    public void process(IntRect region) {
        boolean usePdfFiltering;
        int productKey = font.cache3.PayloadDecoder.rootVersion(this.image);
        // RegionFilter is chosen when rootVersion returns 1, or returns 0 while ServiceProvider
        // does not report Licensed; any other combination uses DirectRenderer.
        if ((productKey == 0 && ServiceProvider.create() != LicenseType.Licensed) || productKey == 1) {
            usePdfFiltering = true;
        } else {
            usePdfFiltering = false;
        }
        RegionFilterBase rasterFilter = usePdfFiltering ? new RegionFilter(this.image) : new DirectRenderer(this.image);
        EffectFilter region2 = new EffectFilter(this.image, this.effects, rasterFilter);
        EvaluationGuard.evaluate(this.image, region, region2);
    }

    final static class EffectFilter implements RowWriter {
        private final RasterImageBase image;
        private final IndexedList<ImageProcessor> effects;
        private final RegionFilterBase renderer;

        EffectFilter(RasterImageBase image, IndexedList<ImageProcessor> effects, RegionFilterBase renderer) {
            this.image = image;
            this.effects = effects;
            this.renderer = renderer;
        }

        @Override
        public final void writeRows(IntRect region, int[] buffer, IntPoint start, IntPoint end) {
            // The bitmap matches the tile exactly, so buffer must hold at least width × height
            // ARGB ints laid out row by row.
            int width = region.width();
            int height = region.height();
            Bitmap2 cloneBitmap;
            try {
                cloneBitmap = new Bitmap2(width, height);
            } catch (ArgumentException ex2) {
                // A bitmap that cannot be created for these dimensions is reported as an
                // OutOfMemoryError, not as an argument error.
                throw new OutOfMemoryError();
            }
            try {
                cloneBitmap.setResolution(96.0f, 96.0f);
                // Stride equals width, so row k of the tile starts at buffer index k × width.
                cloneBitmap.getBufferedImage().setRGB(0, 0, width, height, buffer, 0, width);
                GraphicsContext g = GraphicsContext.fromTarget(cloneBitmap);
                try {
                    AffineMatrix gTransform = new AffineMatrix();
                    // Processors draw in image coordinates; shifting by the tile's top-left corner
                    // maps them into the bitmap, so a point at (region.x, region.top) lands on
                    // pixel (0,0).
                    gTransform.translate(-region.x(), -region.top());
                    Iterator imageProcessor = this.effects.itemIterator();
                    while (imageProcessor.hasNext()) {
                        AffineMatrix curTransform;
                        BoundsSource brushFn;
                        ImageProcessor next = (ImageProcessor) imageProcessor.next();
                        // Saving first lets the restore below undo this processor's quality
                        // settings, clip and transform, so the next processor starts from the same
                        // base state.
                        GraphicsState state = g.save();
                        g.setCompositingQuality(next.getCompositingQuality());
                        g.setInterpolationMode(next.getInterpolationMode());
                        g.setSmoothingMode(next.getSmoothingMode());
                        g.setTextRenderingHint(next.getTextRenderingHint());
                        if (next.getClipPath() != null) {
                            brushFn = SignatureUtil.buildFunctionTree(next.getClipPath());
                            g.setClip(brushFn);
                        } else {
                            brushFn = null;
                        }
                        if (next.getGeometryTransform() != null) {
                            curTransform = MatrixConverter.toMatrix(next.getGeometryTransform());
                            // A processor's own transform gets the same tile offset added with
                            // order flag 1, so its geometry still lines up with the bitmap.
                            curTransform.translateWithOrder((float) (-region.x()), (float) (-region.top()), 1);
                            g.setTransform(curTransform);
                        } else {
                            curTransform = null;
                            g.setTransform(gTransform);
                        }
                        try {
                            next.renderSurface(this.image, cloneBitmap, g);
                        } catch (ArithmeticException ex) {
                            // Arithmetic failures while rendering are likewise reported as
                            // OutOfMemoryError; the finally block still releases this processor's
                            // transform and clip.
                            throw new OutOfMemoryError();
                        } finally {
                            if (curTransform != null) {
                                curTransform.dispose();
                            }
                            if (brushFn != null) {
                                brushFn.dispose();
                            }
                        }
                        g.restore(state);
                    }
                    gTransform.dispose();
                } finally {
                    g.dispose();
                }
                // Only after every processor has drawn is the bitmap turned back into buffer, so
                // the caller sees all effects at once.
                this.renderer.filter(region, cloneBitmap, buffer);
            } finally {
                cloneBitmap.dispose();
            }
        }
    }
}
