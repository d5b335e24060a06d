/*
 * Builds an image brush from a two-level image. The style's font data is decoded with the native
 * values of two colors, resized, re-encoded and wrapped in a StopsBrush, which is positioned the
 * same way as in BaseRenderer.buildNode. The decoded image, the resized image and the byte buffer
 * are disposed in nested finally blocks, in reverse order of creation.
 */
package graphics.effects;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.bitmask.ImageFormat;
import app.geometry.util.ObjectConverter;
import font.codec.ImageRenderer;
import a.a.a.x5.b.a.paint.ImageEncoder;
import a.a.a.x5.b.a.paint.IntSize;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.StopsBrush;
import app.draw.style.Transform;
import app.draw.style.StrokeBrush;
import app.imaging.DoublePoint;
import app.imaging.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.imaging.Transform2D;
import app.io.files.ByteArraySource;
import app.model.Style;

public class MaskRenderer extends BaseRenderer {
    /**
     * Its native value is the first color passed to decodeBilevel.
     */
    private final Color2 maskNode;
    /**
     * Its native value is the second color passed to decodeBilevel.
     */
    private final Color2 contentNode;
    public MaskRenderer(Style settings, Transform2D clipShape, Color2 masterNode, Color2 slaveNode, DoublePoint bounds) {
        super(settings, clipShape, bounds);
        this.maskNode = masterNode;
        this.contentNode = slaveNode;
    }

    @Override
    public Brush createNode(FloatRect bounds) {
        ImageEncoder master = ImageRenderer.decodeBilevel(settings.getFont(), maskNode.toNative(), contentNode.toNative());
        try {
            ImageEncoder slave;
            // Target pixel size of the resized image. With the bold flag it is the decoded size
            // times opacity and stroke: 50 pixels wide times 1.5 gives 75. Otherwise it is opacity
            // and stroke times the inherited bounds point's x and y.
            if( settings.isBold() )
                slave = ImageRenderer.render(master, new IntSize(
                        ValueConverter.floatToInt(master.getWidth()*settings.getOpacity()),
                        ValueConverter.floatToInt(master.getHeight()*settings.getStroke()))
                        .copy());
            else
                slave = ImageRenderer.render(master, new IntSize(
                        ValueConverter.doubleToInt(settings.getOpacity()*this.bounds.getX()),
                        ValueConverter.doubleToInt(settings.getStroke()*this.bounds.getY()))
                        .copy());
            try {
                // Same scale rule as BaseRenderer.buildNode, but measured against the resized
                // image rather than the decoded one.
                FloatSize scale;
                if( settings.isBold() )
                    scale = new FloatSize(settings.getOpacity(), settings.getStroke());
                else
                    scale = new FloatSize(settings.getOpacity()/slave.getWidth(), settings.getStroke()/slave.getHeight());

                ByteArraySource source = new ByteArraySource();
                try {
                    slave.save(source, ImageFormat.getDefault());
                    StrokeBrush brush = new StopsBrush(source.toByteArray(), 0);
                    // The transform scales, then applies the optional clip matrix, then translates
                    // to the rectangle's top-left corner.
                    brush.setEffect(new Transform());
                    brush.getEffect().scale(scale.getWidth(), scale.getHeight(), 1);
                    if( clipShape != null )
                        brush.getEffect().multiply(ObjectConverter.toAffineMatrix(clipShape), 1);
                    brush.getEffect().translate(bounds.left(), bounds.top(), 1);
                    return brush;
                } finally {
                    source.dispose();
                }
            } finally {
                slave.dispose();
            }
        } finally {
            if( master != null )
                master.dispose();
        }
    }
}
