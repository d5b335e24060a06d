/*
 * Binds a stroke shape, built with a zero byte for its base class, to one renderer and gives each
 * instance its own key.
 */
package a.a.a.x5.b.a.effects;

/**
 * A stroke shape that passes each pixel to EdgeBlurRenderer.blendOpaquePixel with its renderer.
 */
final class PartialMapLoader extends EdgeBlurRenderer.StrokeShape {

    private EdgeBlurRenderer loader;

    PartialMapLoader(EdgeBlurRenderer renderer) {
        super((byte) 0);
        this.loader = renderer;
    }

    @Override
    public final String getKey() {
        // The identity-hash prefix makes each instance's key differ; the fixed text after it is
        // the same for all instances.
        return System.identityHashCode(this) + "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerResources.Lfx2Resources.StrokeFillMapPartialLoader.OutsideProcess(System.Int32[],int)";
    }

    @Override
    public final void applyTo(int[] pixels, int length) {
        EdgeBlurRenderer.blendOpaquePixel(this.loader, pixels, length);
    }
}
