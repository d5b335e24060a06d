/*
 * Builds an image brush from picture data held in a copied style. createNode decodes the style's
 * font value as an RGBA image. buildNode then re-encodes that image into a StopsBrush whose
 * transform scales it, applies the clip transform when there is one, and moves it to the target
 * rectangle. Subclasses share the copied settings, clip transform and bounds point, and they reuse
 * buildNode once they have an image of their own.
 */
package graphics.effects;

import app.imaging.bitmask.ImageFormat;
import app.geometry.util.ObjectConverter;
import font.codec.ImageRenderer;
import a.a.a.x5.b.a.paint.ImageEncoder;
import app.draw.style.Brush;
import app.draw.style.StopsBrush;
import app.draw.style.Transform;
import app.draw.style.StrokeBrush;
import app.imaging.DoublePoint;
import app.imaging.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.imaging.Transform2D;
import app.io.files.ByteArraySource;
import app.model.Style;

public class BaseRenderer implements NodeFactory {
    /**
     * The constructor fills this Style field by field, so reassigning fields on the caller's Style
     * later does not change it. Subclasses may write into this copy.
     */
    protected final Style settings = new Style();
    protected final Transform2D clipShape;
    protected final DoublePoint bounds;
    public BaseRenderer(Style settings, Transform2D clipShape, DoublePoint bounds) {
        this.settings.setFont(settings.getFont());
        this.settings.setFill(settings.getFill());
        this.settings.setLeft(settings.getLeft());
        this.settings.setTop(settings.getTop());
        this.settings.setRight(settings.getRight());
        this.settings.setMode(settings.getMode());
        this.settings.setOpacity(settings.getOpacity());
        this.settings.setStroke(settings.getStroke());
        this.settings.setBold(settings.isBold());
        this.settings.setVisible(settings.isVisible());
        this.clipShape = clipShape;
        this.bounds = bounds;
    }

    @Override
    public Brush createNode(FloatRect bounds) {
        // The decoded image is disposed in the finally block whether or not buildNode throws.
        // buildNode receives a copy of the bounds.
        ImageEncoder texture = ImageRenderer.decodeRgba(settings.getFont());
        try {
            return buildNode(texture, bounds.copy());
        } finally {
            if( texture != null )
                texture.dispose();
        }
    }
    protected final Brush buildNode(ImageEncoder texture, FloatRect bounds) {
        // With the bold flag, opacity and stroke are used directly as scale factors. Otherwise
        // they act as target sizes divided by the texture's pixel size: opacity 200 on a
        // 100-pixel-wide texture gives an x scale of 2.
        FloatSize scale;
        if( settings.isBold() )
            scale = new FloatSize(settings.getOpacity(), settings.getStroke());
        else
            scale = new FloatSize(settings.getOpacity()/texture.getWidth(), settings.getStroke()/texture.getHeight());

        ByteArraySource source = new ByteArraySource();
        try {
            texture.save(source, ImageFormat.getDefault());
            // The texture is saved in the default image format, and those bytes feed the brush.
            // The byte source is disposed once the brush is built.
            StrokeBrush brush = new StopsBrush(source.toByteArray(), 0);
            brush.setEffect(new Transform());
            // The steps are added in this order: scale, then the optional clip matrix, then the
            // translation to the rectangle's top-left corner.
            brush.getEffect().scale(scale.getWidth(), scale.getHeight(), 1);
            if( clipShape != null )
                brush.getEffect().multiply(ObjectConverter.toAffineMatrix(clipShape), 1);
            brush.getEffect().translate(bounds.left(), bounds.top(), 1);
            return brush;
        } finally {
            source.dispose();
        }
    }
}
