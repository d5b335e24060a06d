/*
 * Holds a custom cap's outline paths and its base settings. The four-argument constructor sets the
 * paths and base values, and the join and width scale are set afterwards. isDefault and
 * hasStrokePath work out which kind of cap this is from which paths are null. copy calls copy on
 * each path that is not null.
 */
package a.a.a.x5.b.a.paint2;

/**
 * A custom line cap: the outline drawn at a line end, given as a path to fill or a path to stroke,
 * with the base cap it stands on, the inset from the end (in line widths), the join used for its
 * stroke and the width scale of its outline.
 */
public class ShapeStyle {
    private GlyphPath fillPath;
    private GlyphPath strokePath;
    private int baseCap;
    private float baseInset;
    private int strokeJoin;
    /**
     * Starts at 1, so a cap keeps the line width until setWidthScale changes it.
     */
    private float widthScale = 1.0f;
    /** The caps the cap's own stroke path is drawn with; nothing sets them, so flat (0). */
    private int strokeStartCap;
    private int strokeEndCap;

    public ShapeStyle() {
    }

    /**
     * strokeJoin stays 0 and widthScale stays 1 until their setters run.
     */
    public ShapeStyle(GlyphPath fillPath, GlyphPath strokePath, int baseCap, float baseInset) {
        this.fillPath = fillPath;
        this.strokePath = strokePath;
        this.baseCap = baseCap;
        this.baseInset = baseInset;
    }

    public GlyphPath getFillPath() {
        return fillPath;
    }

    public GlyphPath getStrokePath() {
        return strokePath;
    }

    public boolean hasStrokePath() {
        return strokePath != null;
    }

    /** Neither a fill nor a stroke path: the cap draws nothing of its own. */
    public boolean isDefault() {
        return fillPath == null && strokePath == null;
    }

    /** Fills the one-element arrays with the stroke's start and end caps. */
    public void getStrokeCaps(int[] startCap, int[] endCap) {
        // Each array needs at least one element; an empty array throws
        // ArrayIndexOutOfBoundsException.
        startCap[0] = this.strokeStartCap;
        endCap[0] = this.strokeEndCap;
    }

    public int getBaseCap() {
        return baseCap;
    }

    /** The inset of the cap from the line end, in line widths. */
    public float getBaseInset() {
        return baseInset;
    }

    /** The line join of the cap's stroke. */
    public int getStrokeJoin() {
        return strokeJoin;
    }

    public void setStrokeJoin(int value) {
        strokeJoin = value;
    }

    /** The scale applied to the line width for the cap. */
    public float getWidthScale() {
        return widthScale;
    }

    public void setWidthScale(float value) {
        widthScale = value;
    }

    /** A copy with copies of the paths. */
    public ShapeStyle copy() {
        // Null paths stay null, and each copied path is cast back to GlyphPath from what its copy
        // returns.
        ShapeStyle copy = new ShapeStyle(
                fillPath == null ? null : (GlyphPath) fillPath.copy(),
                strokePath == null ? null : (GlyphPath) strokePath.copy(),
                baseCap, baseInset);
        // The join and width scale aren't constructor parameters, so they are carried over here by
        // hand.
        copy.strokeJoin = strokeJoin;
        copy.widthScale = widthScale;
        return copy;
    }
}
