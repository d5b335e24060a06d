package app.render.paint;

import a.a.a.x5.b.a.array.Copyable;
import app.render2.AbstractRenderer;
import app.text.style.ColorSpec;
import font.table.BlockException;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.security.InvalidParameterException;

/**
 * An instance of this class represents a pen, which allows to draw contours
 * with some style and custom colors, including alpha blended and patterned
 * cases.
 */
public final class Pen implements Copyable {
	/**
	 * Dash lengths for a one-pixel pen. Users clone them first because dashes are scaled in place.
	 */
	public final static float[] DASH_LONG = { 18f, 6f };
	public final static float[] DASH_DOT = { 9f, 6f, 3f, 6f };
	public final static float[] DASH_DOT_DOT = { 9f,3f,3f,3f,3f,3f };
	public final static float[] DASH_SHORT = { 3f, 3f };
	private static Stroke defaultStroke = new BasicStroke(0.0F);
	private static Color TRANSPARENT_COLOR = new Color(0, 0, 0, 0);
	
    private Paint paint;
    private Stroke stroke;
    private PaintSource pattern;
        private boolean scaledWidth;

    /**
     * Constructs pen with complex style using given data.
     *
     * @param penStyle
     *                          style of pen.
     * @param penWidth
     *                          width of pen.
     * @param penColor
     *                          color object.
     * @param customStyle
     *                          array of custom style entries: if style is
     *                          PS_USERSTYLE, then this parameters must be not
     *                          null.
     * @param pattern
     *                          pattern to fill dots of pen.
     */
    public Pen(int penStyle, int penWidth, ColorSpec penColor, int[] customStyle, BmpImage pattern) throws BlockException {
        this.pattern = null;
        this.scaledWidth = false;

        // The low four bits select the dash style. Style 5 draws nothing, and style 7 takes
        // user-defined entries.
        int aPenStyle = penStyle & 0x000f;
        // An early return leaves no pattern, no dashes and scaledWidth false.
        if (aPenStyle == 5) {
            this.stroke = new NullStroke();
            // Set the transparent color as the paint to use
            this.paint = TRANSPARENT_COLOR;
            return;
        }

        float[] dash = null;
        switch (aPenStyle) {
            case 7: {
                if (customStyle == null) {
                    // Throws a runtime exception, not BlockException.
                    throw new InvalidParameterException("PS_USERSTYLE pen require not null styleEntries array.");
                }
                // Custom entries are normalized by the pen width
                dash = new float[customStyle.length];
                // Entries are divided by the width here and multiplied back in the wide branch.
                // For example, 12 at width 4 becomes 3, then 12 again. Thin pens divide by 1.
                float width = (penWidth > 0) ? penWidth : 1.0F;
                for (int q = 0; q < customStyle.length; q++) {
                    dash[q] = customStyle[q] / width;
                }
            }
            break;
            case 1:
                dash = DASH_LONG.clone();
                break;
            case 2:
                dash = DASH_SHORT.clone();
                break;
            case 3:
                dash = DASH_DOT.clone();
                break;
            case 4:
                dash = DASH_DOT_DOT.clone();
                break;
            default:
                break;
        }

        int endCap = BasicStroke.CAP_BUTT;
        int join;
        float miterLimit;

        // Bit 0x10000 clear and width under 2 gives a thin pen. Its width is forced to 1, with
        // bevel joins and butt caps. Dashes stay unscaled, and applyTo later derives the width
        // from the transform.
        if (((penStyle & 0x10000) == 0)
                && (penWidth < 2)) {
            paint = penColor.getColor();
            penWidth = 1;
            join = BasicStroke.JOIN_BEVEL;
            miterLimit = 10;
        } else {
            // A scaled pen keeps its stored width in applyTo.
            scaledWidth = true;
            // Now set up the paint object
            switch (penColor.getKind()) {
                case 0: {
                    paint = penColor.getColor();
                    break;
                }
                // Kind 1 makes the paint transparent.
                case 1: {
                    this.stroke = defaultStroke;
                    this.paint = TRANSPARENT_COLOR;
                    break;
                }
                case 5:
                case 6:
                case 7:
                case 8:
                case 9: {
                    // Kinds 5 to 9 need the pattern image. Whenever a pattern is set, applyTo uses
                    // it and paint stays null.
                    if (pattern == null) {
                        throw new InvalidParameterException("Pattern == null on creating pattern based pen.");
                    }
                    this.pattern = new ImagePaintSource(pattern.getImage());
                    break;
                }
                default: {
                    // The rest are paints
                    this.pattern = penColor.createFill();
                    break;
                }
            }

            // Rescale and set dash style
            if ((dash != null) && (penWidth > 0)) {
                // Dashes grow with the pen width. At width 3, DASH_LONG {18, 6} becomes {54, 18}.
                for (int q = 0; q < dash.length; q++) {
                    dash[q] *= penWidth;
                }
            }

            // Map End Cap and Join styles
            switch (penStyle & 0x0F00) {
                // Bits 0x0F00 select the end cap: 0x100 square, 0x200 butt, anything else round.
                case 0x0100:
                    endCap = BasicStroke.CAP_SQUARE;
                    break;
                case 0x0200:
                    endCap = BasicStroke.CAP_BUTT;
                    break;
                default:
                    endCap = BasicStroke.CAP_ROUND;
            }

            switch (penStyle & 0xF000) {
                case 0x1000:
                    // With join bits 0x1000, a butt cap gets miter joins limited to 1, and other
                    // caps get bevel joins.
                    miterLimit = (endCap == BasicStroke.CAP_BUTT) ? 1 : 10;
                    join = (endCap == BasicStroke.CAP_BUTT) ? BasicStroke.JOIN_MITER : BasicStroke.JOIN_BEVEL;
                    break;
                case 0x2000:
                    join = BasicStroke.JOIN_MITER;
                    miterLimit = 10;
                    break;
                default:
                    join = BasicStroke.JOIN_ROUND;
                    miterLimit = 10;
                    break;
            }

        }

        // Set the stroke instance to use
        int w = (penWidth == 0 ? 1 : penWidth);
        // A width of 0 becomes 1. BasicStroke throws IllegalArgumentException for a negative width
        // and for dash entries that are negative or all zero.
        this.stroke = new BasicStroke(w, endCap, join, miterLimit, dash, 0.0F);
    }

    public Pen(Stroke stroke, Color paint) {
        this.pattern = null;
        this.scaledWidth = false;

        // Only a BasicStroke wider than 1 counts as scaled. Thinner strokes get their width
        // recomputed in applyTo.
        if (stroke instanceof NullStroke)
            this.paint = TRANSPARENT_COLOR;
        else if ((stroke instanceof BasicStroke)
                && (((BasicStroke)stroke).getLineWidth() > 1))
            this.scaledWidth = true;

        this.stroke = stroke;
        if (!(stroke instanceof NullStroke))
            this.paint = paint;
    }

    /**
     * Creates new stroke from the given pen style and width.
     */
    public static Stroke createStroke(int dwPenStyle, int width) {
        // Decodes the same bits as the constructor, but dashes are never multiplied by the width.
        // Join bits 0x1000 always give bevel, and style 7 gets no dashes.
        int style = dwPenStyle & 0x000f;
        BasicStroke stroke;
        if (style == 5)
            return new NullStroke();

        float miterLimit = 10;
        float[] dash = null;
        int join;
        int cap;
        switch (style) {
            case 1:
                dash = DASH_LONG.clone();
                break;
            case 2:
                dash = DASH_SHORT.clone();
                break;
            case 3:
                dash = DASH_DOT.clone();
                break;
            case 4: {
                dash = DASH_DOT_DOT.clone();
                break;
            }
        }

        // Geometric pen or wide pen: map end cap and join styles
        if (((dwPenStyle & 0x10000) != 0) || (width >= 2)) {
            // Geometric flag or width of 2 or more: the cap and join bits apply.
            switch (dwPenStyle & 0x00F00) {
                case 0x200:
                    cap = BasicStroke.CAP_BUTT;
                    break;
                case 0x100:
                    cap = BasicStroke.CAP_SQUARE;
                    break;
                default:
                    cap = BasicStroke.CAP_ROUND;
            }

            switch (dwPenStyle & 0x0F000) {
                case 0x1000:
                    join = BasicStroke.JOIN_BEVEL;
                    break;
                case 0x2000:
                    join = BasicStroke.JOIN_MITER;
                    break;
                default:
                    join = BasicStroke.JOIN_ROUND;
                    break;
            }
            stroke = new BasicStroke(width == 0 ? 1 : width, cap, join, miterLimit, dash, 0.0F);
        } else {
            // Convert GDI Stroke to Java style stroke
            join = BasicStroke.JOIN_BEVEL;
            cap = BasicStroke.CAP_BUTT;
            // A thin stroke keeps the given width, including 0, which BasicStroke draws as the
            // thinnest line the device can render.
            stroke = new BasicStroke(width, cap, join, miterLimit, dash, 0.0F);
        }
        return stroke;
    }

    /**
     * Apply the pen settings on the renderer.
     *
     * Applying order: 1. scale pen width. 2. Recompute the width and dash entries.
     * 3. Apply alternative stroke or set paint instance.
     *
     * @param renderer a renderer to apply settings.
     */
    public final void applyTo(AbstractRenderer renderer) {
        Graphics2D g = renderer.getGraphics2D();
        if (stroke instanceof BasicStroke) {
            BasicStroke bs = (BasicStroke) stroke;
            float[] dash = bs.getDashArray();
            float width = bs.getLineWidth();
            if( !scaledWidth )
            {
                // Rescale dash array to fit JRE logical metrics for width.
                if (dash != null) {
                    // For unscaled dashed pens the width becomes one device pixel in user space. A
                    // transform scaling both axes by 2 has determinant 4 and scale 2, which gives
                    // width 0.5 and halves the dashes. The 0.0001 floor avoids dividing by zero on
                    // a degenerate transform.
                    float  scale = (float) Math.sqrt(Math.abs( g.getTransform().getDeterminant()));
                    width = 1f / (scale < 0.0001f ? 0.0001f : scale);
                    for (int i = 0; i < dash.length; i++) {
                        dash[i] *= width;
                    }
                }
                // The state transform's mean scale is multiplied in. A determinant of 9 triples
                // the width.
                if( renderer.getState().pageTransform != null )
                    width *= (float) Math.sqrt( Math.abs( renderer.getState().pageTransform.getDeterminant()) );
            }
            // Set the current stroke instance
            g.setStroke(new BasicStroke(width, bs.getEndCap(), bs.getLineJoin(), renderer.getState().miterLimit, dash, bs.getDashPhase()));
        } else
            g.setStroke(stroke);

        // Set the data and Paint instance
        if (pattern != null) {
            // A pattern takes precedence over paint.
            pattern.apply(renderer);
        } else if (paint != null) {
            if (paint instanceof Color) {
                // Colors go through the renderer's conversion, and other paints are set unchanged.
                g.setPaint(renderer.convertColor((Color) paint));
            } else {
                g.setPaint(paint);
            }
        }

    }

    /**
     * To test: if current pen is scaled by its width.
     * @return true if pen is scaled by its width.
     */
    public final boolean isScaled() {
        return scaledWidth;
    }

    public final Paint getPaint() {
        return paint;
    }
	
}
