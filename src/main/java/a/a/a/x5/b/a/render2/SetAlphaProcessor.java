/*
 * A mask pixel operation identified by its key string that hands the pixel and the mask byte to
 * LayerMaskFilter.replaceAlpha.
 */
package a.a.a.x5.b.a.render2;

final class SetAlphaProcessor extends LayerMaskFilter.MaskPixelOp {
    @Override
    public final String getKey() {
        return "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerMaskPartialProcessor.SetAlphaToPixel(int,byte)";
    }

    @Override
    public final int combinePixel(int pixel, byte maskAlpha) {
        return LayerMaskFilter.replaceAlpha(pixel, maskAlpha);
    }
}
