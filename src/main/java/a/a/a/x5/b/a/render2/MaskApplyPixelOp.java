package a.a.a.x5.b.a.render2;

/**
 * <summary>
 * Applies mask to the specified pixel color value.
 * </summary>
 */
final class MaskApplyPixelOp
        extends LayerMaskFilter.MaskPixelOp {
    /**
     * <summary>
     * Gets the key of the object.
     * </summary>
     * <value>
     * The key.
     * </value>
     */
    @Override
    public final String getKey() {
        // Fixed identifier string returned for this operation.
        return "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerMaskPartialProcessor.ApplyMaskToPixel(int,byte)";
    }

    /**
     * <summary>
     * Applies specified mask to the specified pixel color value.
     * </summary>
     * <param name="u">Pixel color value in ARGB format</param>
     * <param name="value">The mask color alpha value.</param>
     * <returns>ARGB value in which color channels are the same except the alpha channel, multiplied on mask parameter.</returns>
     */
    @Override
    public final int combinePixel(int u, byte value) {
        // Alpha becomes alpha * mask / 255, truncated; the colour channels are kept.
        return LayerMaskFilter.applyMaskToPixel(u, value);
    }
}
