/*
 * A solid-color paint that keeps its own ColorValue and turns it into a platform color on each
 * createContext or getTransparency call. The package-visible mutable flag gates copyInto and
 * checkMutable. dispose reaches checkMutable through the base class and marks the brush modified,
 * after which duplicate and deepClone throw.
 */
package a.a.a.x5.b.a.paint;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public final class SolidBrush extends AbstractPaint {
    
    public SolidBrush(ColorValue color) {
        color.copyTo(paint);
    }
    
    @Override
    protected final Paint createPaint() {
        return paint.toAwtColor();
    }
    
    @Override
    protected final void checkMutable(boolean e1) {
        // When mutable is false, dispose fails here before anything is marked.
        if (!mutable) throw new ArgumentException("This SolidBrush object can't be modified.");
        markModified();
    }
    
    public final void copyInto(ColorValue e1) {
        if (!mutable) throw new ArgumentException("This SolidBrush object can't be modified.");
        e1.copyTo(paint);
    }
    
    /**
     * Returns the held object, not a copy, so changes made through it reach the brush.
     */
    public final ColorValue getPaint() {
        return paint;
    }
    
    public final SolidBrush duplicate() {
        // A brush that has passed through checkMutable, for example by dispose, can no longer be
        // duplicated.
        if (isModified()) throw new ArgumentException("Parameter is invalid.");
        return new SolidBrush(paint.copy());
    }
    
    @Override
    public final Object deepClone() {
        if (isModified()) throw new ArgumentException("Parameter is invalid.");
        ColorValue e1;
        e1 = paint.copy();
        // The clone is named after its ARGB value in hex.
        e1.colorName = StringUtils2.formatMessage("{0:x}", e1.getIntArgb());
        return new SolidBrush(e1);
    }

    @Override
    public final PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
            AffineTransform xform, RenderingHints hints) {
        return createPaint().createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    @Override
    public final int getTransparency() {
        return createPaint().getTransparency();
    }

    boolean mutable = true;
    private final ColorValue paint = new ColorValue();
    
}
