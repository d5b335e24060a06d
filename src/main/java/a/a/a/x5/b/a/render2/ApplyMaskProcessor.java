/*
 * A mask pixel operation identified by its key string, whose combination step hands the pixel and
 * the mask byte to LayerMaskFilter.applyMaskToPixel.
 */
package a.a.a.x5.b.a.render2;

final class ApplyMaskProcessor extends LayerMaskFilter.MaskPixelOp {
    ApplyMaskProcessor(LayerMaskFilter layerMaskFilter) {

    }

    @Override
    public final String getKey() {
        return "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerMaskPartialProcessor.ApplyMaskToPixel(int,byte)";
    }

    @Override
    public final int combinePixel(int pixel, byte maskAlpha) {
        return LayerMaskFilter.applyMaskToPixel(pixel, maskAlpha);
    }
}
