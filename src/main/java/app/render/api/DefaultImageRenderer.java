package app.render.api;

import app.core.lib.media.imaging.Image;
import app.imaging.RasterImageBase;
import app.core.lib.media.imaging.Size;
import a.a.a.x5.b.a.array.MathOps;
import app.core.lib.media.internal.impl.conversion.DrawingConverter;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.scene.Drawing;
import app.core.lib.media.internal.impl.loading.LoadOptions;
import app.core.lib.media.internal.impl.paint.FloatDimension;
import app.core.lib.media.internal.impl.rendering.DrawingRenderer;
import app.util.UnitConverter;
import app.io.files.ByteArraySource;
import app.imaging.RasterImage;
import app.imaging.RenderSettings;

public class DefaultImageRenderer implements ImageRenderer {
    private Size size;

    public DefaultImageRenderer() {
        size = new Size();
    }

    @Override
    public void render(Drawing drawing, RasterImageBase image, RenderSettings options, ByteArraySource[] drawables) {
        // This implementation produces no drawable streams, so slot 0 is cleared.
        drawables[0] = null;
        DrawingRenderer.render(drawing, image, options);
    }

    /**
     * drawings needs at least one slot; index 0 receives the converted drawing, and the current
     * size is passed as its default.
     */
    @Override
    public Image createImage(LoadOptions options, Drawing[] drawings) {
        RasterImage image;
        DrawingConverter converter = new DrawingConverter();
        try {
            FloatDimension defaultSize = new FloatDimension(getSize().getWidth(), getSize().getHeight());
            drawings[0] = converter.convert(options, defaultSize);
            // Pixel sizes are rounded up, so 10.2 by 5.0 gives an 11 by 5 raster.
            int width = ValueConverter.castToInt(MathOps.ceiling(UnitConverter.toPixels(drawings[0].getWidth())));
            int height = ValueConverter.castToInt(MathOps.ceiling(UnitConverter.toPixels(drawings[0].getHeight())));
            image = new RasterImage(width, height);
            image.setAutoDispose(true);
            return image;
        } finally {
            // The converter is disposed even when conversion throws.
            converter.dispose();
        }
    }

    public Size getSize() {
        return size.copy();
    }

    public void setSize(Size value) {
        size = value.copy();
    }
}
