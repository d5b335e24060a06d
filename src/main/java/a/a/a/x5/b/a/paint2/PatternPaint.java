/*
 * Builds an 8 by 8 ARGB tile from the hatch style and the two colors and hands it to an AWT
 * TexturePaint, which repeats it over the filled area. The constructor, the getters and deepClone
 * all pass the colors through ColorValue.copy. createContext and getTransparency each build a
 * fresh tile through createPaint rather than keeping one.
 */
package a.a.a.x5.b.a.paint2;

import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.ColorValue;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
 * A hatch brush: an 8 by 8 pixel pattern in the fore color (start style) over the back color (end
 * style), repeated. The size is the hatch style: 0 horizontal, 1 vertical, 2 forward diagonal,
 * 3 backward diagonal, 4 cross and 5 diagonal cross lines one pixel wide every 8 pixels. The
 * library holds no bit patterns for the other styles, so those paint a 50% checker of the two
 * colors.
 */
public final class PatternPaint extends AbstractPaint {
    private final int size;
    private final ColorValue startStyle;
    private final ColorValue endStyle;

    public PatternPaint(int hatchStyle, ColorValue foreColor, ColorValue backColor) {
        this.size = hatchStyle;
        this.startStyle = foreColor.copy();
        this.endStyle = backColor.copy();
    }

    /** The hatch style. */
    public final int getSize() {
        return this.size;
    }

    /** A copy of the fore color. */
    public final ColorValue getStartStyle() {
        return this.startStyle.copy();
    }

    /** A copy of the back color. */
    public final ColorValue getEndStyle() {
        return this.endStyle.copy();
    }

    @Override
    protected final Paint createPaint() {
        // getRGB gives packed ARGB ints, which is the form setRGB takes for a TYPE_INT_ARGB image.
        int fore = this.startStyle.toAwtColor().getRGB();
        int back = this.endStyle.toAwtColor().getRGB();
        BufferedImage tile = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                tile.setRGB(x, y, isSet(this.size, x, y) ? fore : back);
            }
        }
        // The anchor is one tile at the origin, so the pattern lines up with user-space 0,0 and
        // repeats every 8 units.
        return new TexturePaint(tile, new Rectangle2D.Float(0, 0, 8, 8));
    }

    /**
     * Decides whether pixel x, y of the tile takes the fore color. Style 3, for example, sets the
     * cells where x == 7 - y, from (7,0) and (6,1) down to (0,7); the default case sets the cells
     * where x + y is even, such as (0,0) and (1,1).
     */
    private static boolean isSet(int style, int x, int y) {
        switch (style) {
            case 0:
                return y == 0;
            case 1:
                return x == 0;
            case 2:
                return x == y;
            case 3:
                return x == 7 - y;
            case 4:
                return x == 0 || y == 0;
            case 5:
                return x == y || x == 7 - y;
            default:
                return ((x + y) & 1) == 0;
        }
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

    @Override
    public final Object deepClone() {
        return new PatternPaint(this.size, this.startStyle.copy(), this.endStyle.copy());
    }
}
