/*
 * Renders drawings through PageRasterizer and creates PNG images sized to documents built by
 * SvgNodeRenderer. createImage builds the drawing from node state at the configured default size
 * and hands it back through drawings[0]. It then returns an auto-disposing PNG of the matching
 * pixel size. render rasterizes a drawing onto an image.
 */
package app.render.api;

import app.imaging.Renderer;
import app.imaging.RasterImageBase;
import app.imaging.IntSize;
import a.a.a.x5.b.a.array.MathOps;
import app.path.arc.SvgNodeRenderer;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.scene.Drawing;
import app.svg.style.NodeState;
import app.chart.settings.DirectoryBase;
import app.chart.settings.ScaleOptions;
import a.a.a.x5.b.a.render.PageRasterizer;
import app.util.UnitConverter;
import app.io.files.ByteArraySource;
import a.a.a.x5.image.PngImage;

public class DefaultImageRenderer implements ImageRenderer {
    /**
     * Default document size, which setSize and getSize pass through copy().
     */
    private IntSize size;

    public DefaultImageRenderer() {
        size = new IntSize();
    }

    @Override
    public void render(Drawing drawing, RasterImageBase image, DirectoryBase options, ByteArraySource[] drawables) {
        // The output slot drawables[0] is cleared, and the options go to the rasterizer through
        // tryCast to ScaleOptions.
        drawables[0] = null;
        PageRasterizer.renderPage(drawing, image, ValueConverter.tryCast(options, ScaleOptions.class));
    }

    @Override
    public Renderer createImage(NodeState options, Drawing[] drawings) {
        PngImage image;
        SvgNodeRenderer converter = new SvgNodeRenderer();
        try {
            a.a.a.x5.b.a.paint.IntSize defaultSize = new a.a.a.x5.b.a.paint.IntSize(getSize().getWidth(), getSize().getHeight());
            // The built drawing is returned to the caller through drawings[0].
            drawings[0] = converter.buildDocument(options, defaultSize);
            // Document dimensions are converted to pixels and rounded up, so a width of 10.2
            // pixels gives an 11-pixel image.
            int width = ValueConverter.castToInt(MathOps.ceiling(UnitConverter.toPixels(drawings[0].getWidth())));
            int height = ValueConverter.castToInt(MathOps.ceiling(UnitConverter.toPixels(drawings[0].getHeight())));
            image = new PngImage(width, height);
            image.setAutoDispose(true);
            return image;
        } finally {
            // The converter is disposed even if building or sizing fails.
            converter.dispose();
        }
    }

    public IntSize getSize() {
        return size.copy();
    }

    public void setSize(IntSize value) {
        size = value.copy();
    }
}
