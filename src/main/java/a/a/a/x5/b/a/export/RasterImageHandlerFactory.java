/*
 * Supplies a MetaImageStubExporter when the image is a StyledObject and the options are
 * TransparencyOptions; any other pairing is declined.
 */
package a.a.a.x5.b.a.export;

public class RasterImageHandlerFactory implements app.imaging.ImageEncoder {

    @Override
    public app.imaging.ImageWriter2 getWriter() {
        return new MetaImageStubExporter();
    }

    @Override
    public boolean encode(app.imaging.RasterImage image, app.imaging.ImageOptions options) {
        return image instanceof imaging.sdk.lib.core.internal.impl.unsupported.StyledObject && options instanceof app.chart.settings.TransparencyOptions;

    }
}
