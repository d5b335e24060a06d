/*
 * Produces an image brush for a fill effect when the style holds no image data yet. If the style's
 * font value is set, the base-class path is used unchanged. Otherwise the fill's settings
 * rectangle sizes a temporary Drawing, a ContentRenderer draws the effect into it under a
 * y-flipping transform, and the drawing is rasterized. The encoded bitmap is then stored back into
 * the style copy, so later calls on the same instance take the base path.
 */
package graphics.effects;

import xmp.model2.SettingsNode;
import a.a.a.x5.b.a.array.MathOps;
import app.engine.drawing.ColorTransformCache;
import font.codec.ImageRenderer;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.ImageEncoder;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.render.DrawingRasterizer;
import app.render.model.ContentRenderer;
import app.render.model.RendererFactory;
import a.a.a.x5.b.a.scene.Drawing;
import app.draw.style.Brush;
import app.draw.style.Transform;
import app.util.UnitConverter;
import app.imaging.DoublePoint;
import app.imaging.FloatRect;
import app.imaging.Transform2D;
import app.model.Style;

public class FilterRenderer extends BaseRenderer {
    /**
     * Handed to the ContentRenderer that createNode builds.
     */
    private final ColorTransformCache nodeSource;

    public FilterRenderer(Style settings, Transform2D clipShape, DoublePoint bounds, ColorTransformCache nodeMapper) {
        super(settings, clipShape, bounds);
        this.nodeSource = nodeMapper;
    }
    /**
     * Rasterizes the whole drawing into a new bitmap sized one pixel less than the drawing's pixel
     * size in each direction, drawing from offset -1,-1. The context is disposed even if drawing
     * throws, and the caller must dispose the returned bitmap.
     */
    private static ImageEncoder renderToBitmap(Drawing d) {
        Bitmap2 bitmap = new Bitmap2(d.getPixelWidth()-1, d.getPixelHeight()-1);
        GraphicsContext context = GraphicsContext.fromTarget(bitmap);
        try {
            context.setSmoothingMode(4);
            context.setPageUnit(3);
            FloatSize ds = d.getSize();
            new DrawingRasterizer().draw(d, ds, context, -1, -1, ds.getWidth(), ds.getHeight());
        } finally {
            context.dispose();
        }
        return bitmap;
    }
    @Override
    public Brush createNode(FloatRect bounds) {
        if( settings.getFont() != null )
            return super.createNode(bounds);
        else {
            SettingsNode effect = settings.getFill();
            FloatRect oldRect = effect.getSettings();

            // The drawing takes the rectangle's absolute size after dpiConvert. The scale factors
            // divide by the signed size, so a negative rectangle width gives a negative scaleX.
            Drawing transientDrawing = new Drawing((float)UnitConverter.dpiConvert(MathOps.absFloat(oldRect.width()), 1), (float)UnitConverter.dpiConvert(MathOps.absFloat(oldRect.height()), 1));
            float scaleX = transientDrawing.getWidth() / oldRect.width();
            float scaleY = transientDrawing.getHeight() / oldRect.height();

            // map the source rectangle onto the drawing with the y axis flipped
            Transform transform = new Transform();
            // Moves the rectangle's bottom edge (top plus height) to zero before the negative y
            // scale. For top 10 and height 20, y=30 maps to 0 and y=10 maps to 20*scaleY.
            transform.translate(-oldRect.left(), -oldRect.top()-oldRect.height(), 1);
            transform.scale(scaleX, -scaleY, 1);
            // The inherited bounds point becomes the renderer's point.
            ContentRenderer renderer = new ContentRenderer(new app.imaging.Point2D2(this.bounds.getX(), this.bounds.getY()), nodeSource);
            renderer.addElement(transform);
            // The effect is rendered after the transform element is added, and styles are applied
            // before the tree is built and attached.
            RendererFactory.createRenderer(effect).render(renderer);
            renderer.applyStyles();

            transientDrawing.addChild(renderer.buildTree());

            ImageEncoder bitmap = renderToBitmap(transientDrawing);
            try {
                // The encoded bitmap goes into the style copy, while the brush is built from the
                // in-memory bitmap. The bitmap is disposed afterwards.
                settings.setFont(ImageRenderer.encodeImage(bitmap));
                return buildNode(bitmap, bounds);
            } finally {
                bitmap.dispose();
            }
        }
    }
}
