package a.a.a.x5.b.a.render2;

import app.format.blocks.Annotation2;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.Renderer;
import app.imaging.RowWriter;
import app.fax.tasks.Node2;

/**
 * Row writer that combines each pixel's alpha with a per-pixel mask byte. Pixels outside the mask
 * use the default value.
 */
public class LayerMaskFilter
        implements RowWriter {
    private IntRect region_ = new IntRect();
    private IntRect maskBounds = new IntRect();
    private Annotation2 maskInfo;
    private byte defaultValue;
    private MaskPixelOp pixelOp;
    private byte[] maskData;

    /**
     * Applies mask to pixel alpha component (used in rendering).
     */
    static abstract class MaskPixelOp extends Node2 {
        /** Applies specified mask to the specified pixel color value.
          */
        public abstract int combinePixel(int u, byte value);
    }

    public LayerMaskFilter(Annotation2 mask, IntRect region) {
        this(mask, region, false);
    }

    public LayerMaskFilter(Annotation2 mask, IntRect region, boolean docLocal) {
        this.maskInfo = mask;
        region.copyTo(this.region_);
        // A null mask or an empty mask rect leaves pixelOp null, so writeRows does nothing.
        if (mask == null || mask.getRect().isEmpty()) {
            return;
        }

        // Mask bounds are stored relative to the region's origin.
        this.maskBounds =
            new IntRect(mask.getRect().x() - this.region_.x(), mask.getRect().y() - this.region_.y(),
                     mask.getRect().width(), mask.getRect().height());
        // docLocal replaces that offset with the region's own x and y.
        if (docLocal) {
            this.maskBounds.setLocation(new IntPoint(this.region_.x(), this.region_.y()));
        }
        this.defaultValue = this.maskInfo.getFirstFlag();

        // Second flag 8 selects SetAlphaProcessor; any other value multiplies alpha through
        // MaskApplyPixelOp.
        this.pixelOp = mask.getSecondFlag() == 8
            ? new SetAlphaProcessor()
            : new MaskApplyPixelOp();
        this.maskData = mask.getData();
    }

    /**
     * Creates mask by raster operation of the specified renderer.
     *
     * @param renderer Object implementing raster operation
     * @param region Renderable region
     */
    public LayerMaskFilter(Renderer renderer, IntRect region) {
        region.copyTo(this.region_);

        PixelBuffer maskSource = new PixelBuffer();
        // Mask bounds equal the region, and maskData holds one alpha byte per rendered pixel.
        // Pixels outside use 0.
        this.region_.copyTo(this.maskBounds);
        renderer.render(this.region_.copy(), maskSource);
        this.pixelOp = new ApplyMaskProcessor(this);
        this.defaultValue = 0;
        this.maskData = extractAlphaBytes(maskSource.getPixels());
    }

    /**
     * Applies mask to pixel alpha component.
     *
     * @param pixel Pixel value
     * @param mask Mask value
     * @return int
     */
    public static int applyMaskToPixel(int pixel, byte mask) {
        // Integer math with the product at most 65025, so no overflow occurs; division truncates.
        // For example, mask 128 with alpha 100 gives 12800 / 255 = 50.
        int alpha = (mask & 255) * (pixel >>> 24) / 255;
        return (((byte)alpha & 255) << 24)
            | (((byte)(pixel >> 16) & 255) << 16)
            | (((byte)(pixel >> 8) & 255) << 8)
            | (((byte)pixel) & 0xFF);
    }

    /**
     * Extracts alpha component of pixel values.
     *
     * @param source Pixel colors
     * @return alpha bytes
     */
    private static byte[] extractAlphaBytes(int[] source) {
        byte[] result = new byte[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = (byte) (source[i] >>> 24);
        }
        return result;
    }

    /**
     * Replaces alpha byte of pixel value.
     *
     * @param pixel Pixel value
     * @param alpha New alpha value
     * @return int
     */
    public static int replaceAlpha(int pixel, byte alpha) {
        return ((alpha & 255) << 24)
            | (((byte)(pixel >> 16) & 255) << 16)
            | (((byte)(pixel >> 8) & 255) << 8)
            | (((byte)pixel) & 0xFF);
    }

    /**
     * Applies the mask to the pixels of the region.
     *
     * @param region Region of the pixels
     * @param pixels Pixel colors
     * @param localPoint Unused
     * @param globalPoint Unused
     */
    @Override
    public final void writeRows(IntRect region, int[] pixels, IntPoint localPoint, IntPoint globalPoint) {
        // With no mask operation set, the pixels are left unchanged.
        if (this.pixelOp == null) {
            return;
        }

        // Mask application
        IntRect renderableRegion = region.copy();
        byte[] maskData = this.maskData;
        IntRect maskBounds = this.maskBounds.copy();
        byte defaultMask = this.defaultValue;
        MaskPixelOp processor = this.pixelOp;
        // Empty mask bounds leave the pixels unchanged.
        if (!maskBounds.isEmpty()) {
            IntRect intersection = IntRect.intersection(maskBounds, renderableRegion);

            for (int x = renderableRegion.x(); x < renderableRegion.right(); x++) {
                for (int y = renderableRegion.y(); y < renderableRegion.bottom(); y++) {
                    // Pixels are row-major with the width of the region being written.
                    int index = x - renderableRegion.x() + (y - renderableRegion.y()) * renderableRegion.width();
                    // Mask bytes are row-major by maskBounds width and are read only inside the
                    // intersection; elsewhere the default is used.
                    byte mask = x >= intersection.x() && x < intersection.right() &&
                        y >= intersection.y() && y < intersection.bottom()
                        ? maskData[x - maskBounds.x() + (y - maskBounds.y()) * maskBounds.width()]
                        : defaultMask;
                    pixels[index] = processor.combinePixel(pixels[index], mask);
                }
            }
        }
    }
}
