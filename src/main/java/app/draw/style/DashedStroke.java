package app.draw.style;

import app.convert.ArgumentException;
import app.convert.NullArgumentException;

/**
 * Pen settings used to draw lines.
 */
public class DashedStroke {

    /**
     * Pattern values of this pen.
     */
    private float[] pattern;
    /**
     * Preset patterns used by setDashStyle. Every pen on a preset holds this same array, so an
     * array returned by getDashes must not be modified.
     */
    private static final float[] shortDashes;

    /**
     * The style of the caps used to end the lines drawn by this pen.
     */
    private int cap;
    private static final float[] dashDotPattern;
    private static final float[] dashDotDotPattern;

    /**
     * The join style used by this pen.
     */
    private int join;
    private static final float[] dotPattern;

    /**
     * The dash pattern in use.
     */
    private float[] dashes;

    /**
     * Empty dash pattern.
     */
    private static final float[] noDashes = new float[0];

    /**
     * The dash style; 5 means custom dashes.
     */
    private int dashStyle;

    /**
     * The alignment of this pen.
     */
    private int align;

    /**
     * The segment style of this pen.
     */
    private int segment;

    /**
     * The miter limit of the join style used by this pen.
     */
    private float miterLimit;

    /**
     * The mode of this pen.
     */
    private int mode;

    /**
     * The width of the pen.
     */
    private float width;

    /**
     * The scale of this pen.
     */
    private float scale;

    /**
     * The Brush that determines attributes of this pen.
     */
    private Brush brush;

    /** The pen's opacity, 1 (opaque) until set. */
    private float opacity = 1.0F;

    public float getOpacity() {
        return this.opacity;
    }

    public void setOpacity(float value) {
        this.opacity = value;
    }

    static {
        // Style codes map as 1 to shortDashes, 2 to dotPattern, 3 to dashDotPattern and 4 to
        // dashDotDotPattern. Code 0 uses noDashes and 5 keeps custom dashes.
        shortDashes = new float[]{3.0F, 1.0F};
        dashDotPattern = new float[]{3.0F, 1.0F, 1.0F, 1.0F};
        dashDotDotPattern = new float[]{3.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
        dotPattern = new float[]{1.0F, 1.0F};
    }

    /**
     * Sets the defaults only and leaves brush null.
     */
    private DashedStroke() {
        this.pattern = noDashes;
        this.join = 0;
        this.dashes = noDashes;
        this.dashStyle = 0;
        this.align = 0;
        this.segment = 0;
        this.miterLimit = 10.0F;
        this.mode = 0;
        this.width = 1.0F;
        this.scale = 0.0F;
    }

    /**
     * Initializes a new instance with the specified Brush.
     * @param brush A Brush that determines the fill properties of this pen. 
     * @throws NullArgumentException brush is null. 
     */
    public DashedStroke(Brush brush) {
        // Width defaults to 1.0, the same value an unconfigured pen holds.
        this(brush, 1.0F);
    }

    /**
     * Initializes a new instance with the specified Brush and width.
     * @param brush A Brush that determines the attributes of this pen. 
     * @param width A value specifying the width of the new pen. 
     * @throws NullArgumentException brush is null. 
     */
    public DashedStroke(Brush brush, float width) {
        // Defaults are set before the null check, and width is then overwritten with the argument.
        // The cap is never assigned here, so it keeps the field default 0.
        this.pattern = noDashes;
        this.join = 0;
        this.dashes = noDashes;
        this.dashStyle = 0;
        this.align = 0;
        this.segment = 0;
        this.miterLimit = 10.0F;
        this.mode = 0;
        this.width = 1.0F;
        this.scale = 0.0F;
        // A null brush throws before any field refers to it.
        if (brush == null) {
            throw new NullArgumentException("brush");
        } else {
            this.brush = brush;
            this.width = width;
        }
    }

    /**
     * Initializes a new instance with the specified color.
     * @param color The color of this pen. 
     * @throws NullArgumentException color is null. 
     */
    public DashedStroke(Color2 color) {
        this(color, 1.0F);
    }

    /**
     * Initializes a new instance with the specified color and width.
     * @param color The color of the new pen. 
     * @param width A value specifying the width of the new pen. 
     * @throws NullArgumentException color is null. 
     */
    public DashedStroke(Color2 color, float width) {
        // ColorBrush rejects a null color with NullArgumentException, before this pen's own brush
        // check runs.
        this(new ColorBrush(color), width);
    }

    /**
     * Sets the width of this pen.
     * @param width The width of this pen. 
     */
    public void setWidth(float width) {
        // There is no range check, so zero or negative widths are stored as given.
        this.width = width;
    }

    /**
     * Sets the style of the end caps used at both ends of lines drawn with this pen.
     * @param cap The cap style.
     */
    public void setCap(int cap) {
        this.cap = cap;
    }

    /**
     * Sets the Brush that determines the attributes of this pen.
     * @param brush A Brush that determines the attributes of this pen. 
     */
    public void setBrush(Brush brush) {
        this.brush = brush;
    }

    /**
     * Sets custom dashes and switches the dash style to custom.
     * @param dashes The dash pattern. 
     */
    public void setDashes(float[] dashes) {
        // The caller's array is kept by reference, so later changes to it change this pen's
        // dashes. An empty array is accepted.
        if (dashes == null) {
            throw new NullArgumentException("value");
        } else {
            this.dashes = dashes;
            // Style 5 marks the dashes as custom, so a later setDashStyle(5) leaves them in place.
            this.dashStyle = 5;
        }
    }

    /**
     * Gets the dash offset of this pen.
     * @return The dash offset.
     */
    public float getOffset() {
        return this.offset;
    }

    /**
     * Gets the join style used by this pen.
     * @return The join style. 
     */
    public int getJoin() {
        return this.join;
    }

    /**
     * Gets the style used to create dashed lines with this pen.
     * @return The dash style. 
     */
    public int getDashStyle() {
        return this.dashStyle;
    }

    /**
     * Gets the dash pattern of this pen.
     * @return The dash pattern. 
     */
    public float[] getDashes() {
        // Returns the stored array itself, which may be a shared preset.
        return this.dashes;
    }

    /**
     * Gets the pattern values of this pen.
     * @return The pattern values.
     */
    public float[] getPattern() {
        return this.pattern;
    }

    /**
     * Gets the style of the end caps used at both ends of lines drawn with this pen.
     * @return The cap style. 
     */
    public int getCap() {
        return this.cap;
    }

    /**
     * Sets the scale of this pen.
     * @param scale The scale. 
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Sets the mode of this pen.
     * @param mode The mode. 
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Sets the pattern values of this pen.
     * @param pattern The pattern values.
     */
    public void setPattern(float[] pattern) {
        // Stored by reference, like setDashes. The pattern is independent of dashes and dashStyle.
        if (pattern == null) {
            throw new NullArgumentException("value");
        } else {
            this.pattern = pattern;
        }
    }

    /**
     * Gets the width of this pen.
     * @return The width of this pen. The default value is 1.0. 
     */
    public float getWidth() {
        return this.width;
    }

     /**
     * Sets the limit of the thickness of the join on a mitered corner.
     * @param miterLimit The limit of the thickness of the join on a mitered corner. 
     */
    public void setMiterLimit(float miterLimit) {
        this.miterLimit = miterLimit;
    }

    /**
     * Sets the alignment of this pen.
     * @param align The alignment of this pen.
     */
    public void setAlign(int align) {
        this.align = align;
    }

    /**
     * Gets the scale of this pen.
     * @return The scale of this pen.
     */
    public float getScale() {
        return this.scale;
    }

    /**
     * Defaults to 0.0 and is not touched by any constructor.
     */
    private float offset;

   /**
     * Sets the dash offset for this pen.
     * @param offset The dash offset.
     */
    public void setOffset(float offset) {
        this.offset = offset;
    }

    /**
     * Sets the segment style of this pen.
     * @param segment The segment style.
     */
    public void setSegment(int segment) {
        this.segment = segment;
    }

    /**
     * Gets the mode of this pen.
     * @return The mode of this pen.
     */
    public int getMode() {
        return this.mode;
    }

    /**
     * Sets the join style used by this pen.
     * @param join The join style. 
     */
    public void setJoin(int join) {
        this.join = join;
    }

    /**
     * Gets the alignment of this pen.
     * @return The alignment of this pen.
     */
    public int getAlign() {
        return this.align;
    }

    /**
     * Sets the dash style and the matching dash pattern.
     * @param dashStyle The dash style.
     */
    public void setDashStyle(int dashStyle) {
        // Each preset replaces dashes with a shared static array rather than a copy.
        this.dashStyle = dashStyle;
        switch (dashStyle) {
            case 1:
                this.dashes = shortDashes;
                break;
            case 3:
                this.dashes = dashDotPattern;
                break;
            case 4:
                this.dashes = dashDotDotPattern;
                break;
            case 2:
                this.dashes = dotPattern;
                break;
            case 0:
                this.dashes = noDashes;
                break;
            case 5:
                // custom dashes stay as they are
                break;
            // Codes outside 0 to 5 throw ArgumentException and leave dashes unchanged.
            default:
                throw new ArgumentException("Unknown dash style.");
        }
    }

    /**
     * Gets the segment style of this pen.
     * @return The segment style.
     */
    public int getSegment() {
        return this.segment;
    }

     /**
     * Gets the Brush that determines the attributes of this pen.
     * @return A Brush that determines the attributes of this pen. 
     */
    public Brush getBrush() {
        return this.brush;
    }
  
    /**
     * Gets the limit of the thickness of the join on a mitered corner.
     * @return The limit of the thickness of the join on a mitered corner.
     */
    public float getMiterLimit() {
        return this.miterLimit;
    }


    // The pen properties under their GDI+ names; the fields hold them as app.fonts.render.FontConverter
    // reads them: mode is the start cap, align the end cap, segment the line join, join the dash
    // cap, offset the dash offset and dashes the dash pattern.

    public void setStartCap(int value) {
        setMode(value);
    }

    public int getStartCap() {
        return getMode();
    }

    public void setEndCap(int value) {
        setAlign(value);
    }

    public int getEndCap() {
        return getAlign();
    }

    public void setLineJoin(int value) {
        setSegment(value);
    }

    public int getLineJoin() {
        return getSegment();
    }

    public void setDashCap(int value) {
        setJoin(value);
    }

    public int getDashCap() {
        return getJoin();
    }

    public void setDashOffset(float value) {
        setOffset(value);
    }

    public float getDashOffset() {
        return getOffset();
    }

    public void setDashPattern(float[] value) {
        setDashes(value);
    }
}
