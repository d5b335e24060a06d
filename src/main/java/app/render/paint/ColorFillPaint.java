package app.render.paint;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;

/**
 * This paint fills given area by specified foreground and background colors.
 */
final class ColorFillPaint implements Paint {

    private static ColorModel directModel;
    private static ColorModel defaultModel;
    private static final Color TRANSPARENT;

    /**
     * Initialize static variables.
     */
    static {
        // A 24-bit RGB model with no alpha, used only when both colors are fully opaque.
        directModel = new DirectColorModel(24, 0xff0000, 0x00ff00, 0x0000ff);
        defaultModel = ColorModel.getRGBdefault();
        TRANSPARENT = new Color(0f, 0f, 0f, 0f);
    }

    private Color foreground;
    private Color background;
    private float scale;
    private int size;
    private boolean translucent;

    /**
     * Initialize object with single color.
     *
     * @param color   the color to use.
     * @param alpha   the alpha value to use.
     * @param rop2Key operation key.
     */
    public ColorFillPaint(int rop2Key, float alpha, Color color) {
        this(rop2Key, alpha, color, null);
    }

    /**
     * Initialize object with double color: foreground and background.
     *
     * @param fcolor  foreground color.
     * @param bcolor  background color.
     * @param alpha   alpha level.
     * @param rop2Key operation key.
     */
    public ColorFillPaint(int rop2Key, float alpha, Color fcolor, Color bcolor) {
        // A null color becomes transparent black, so passing null always makes the paint
        // translucent.
        if (bcolor == null)
            bcolor = ColorFillPaint.TRANSPARENT;
        if (fcolor == null)
            fcolor = ColorFillPaint.TRANSPARENT;

        // Any alpha below 255 in either color switches to the alpha-carrying default model and
        // TRANSLUCENT transparency.
        if (fcolor.getAlpha() < 255 || bcolor.getAlpha() < 255)
            this.translucent = true;

        this.size = rop2Key;
        this.scale = alpha;
        this.foreground = fcolor;
        this.background = bcolor;
    }

    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
            AffineTransform xform, RenderingHints hints) {
        // The requested color model is ignored. Only the foreground color is painted, in the model
        // chosen by the translucent flag.
        return foreground.createContext(translucent ? defaultModel : directModel, deviceBounds, userBounds, xform, hints);
    }

    @Override
    public int getTransparency() {
        return translucent ? TRANSLUCENT : OPAQUE;
    }

}
