/*
 * Lazily merges the outlines of all members into one GlyphOutline. A first pass sums point counts
 * and the version field, used here as the contour count, to size the arrays. A second pass
 * transforms each member's points by its matrix and copies their flags, shifting contour ends by
 * the points already placed. The result is cached in font under double-checked locking.
 */
package font.table;

import app.convert.ArrayView;

import java.util.Iterator;

public class GlyphSetMerger extends GlyphMetrics {
    /**
     * Volatile so that a thread seeing true also sees the merged font written before it.
     */
    private volatile boolean built = false;
    private Object lock = new Object();

    @Override
    final void setFont(ResultFactory font) {
        this.font = font;
    }

    /**
     * A font set before the first getFont is replaced by the merged outline; one set afterwards is
     * returned as is, since built is never reset.
     */
    @Override
    final ResultFactory getFont() {
        if (!built) {
            synchronized (lock) {
                if (!built) {
                    GlyphOutline mFont;
                    Iterator<ShapePair> memberIterator = this.getMembers().iterator();
                    int totalPtCount = 0;
                    int totalContourCount = 0;
                    while (memberIterator.hasNext()) {
                        ShapePair el = memberIterator.next();
                        totalPtCount += ((GlyphOutline) (el.getShape().getFont())).pointCount;
                        // The version field is summed as a contour count because it sizes and
                        // indexes contourEnds below.
                        totalContourCount += ((GlyphOutline) (el.getShape().getFont())).version;
                    }

                    // pointCount and version on mFont then serve as running write positions,
                    // advanced after each member.
                    mFont = GlyphOutline.create();

                    mFont.xs = new double[totalPtCount];
                    mFont.ys = new double[totalPtCount];
                    mFont.flags = new byte[totalPtCount];

                    mFont.onCurve = new boolean[totalPtCount];
                    mFont.endFlags = new boolean[totalPtCount];

                    mFont.contourEnds = new int[totalContourCount];

                    // Members are walked in the same order as the sizing pass, so their points
                    // land in list order.
                    memberIterator = this.getMembers().iterator();
                    while (memberIterator.hasNext()) {
                        ShapePair c = memberIterator.next();
                        AffineMatrix2 m = c.getMetrics();
                        GlyphOutline srcF = ((GlyphOutline) (c.getShape().getFont()));


                        for (int j = 0; j < srcF.pointCount; j++) {
                            // One-element arrays serve as out-parameters for transformPoint.
                            double[] x = new double[]{0.0};
                            double[] y = new double[]{0.0};
                            m.transformPoint(srcF.xs[j], srcF.ys[j], x, y);

                            double transformedX = x[0];
                            double transformedY = y[0];
                            mFont.xs[j + mFont.pointCount] = transformedX;
                            mFont.ys[j + mFont.pointCount] = transformedY;
                            mFont.flags[j + mFont.pointCount] = srcF.flags[j];

                            mFont.onCurve[j + mFont.pointCount] = srcF.onCurve[j];
                            mFont.endFlags[j + mFont.pointCount] = srcF.endFlags[j];
                        }
                        for (int j = 0; j < ArrayView.wrap(srcF.contourEnds).getCount(); j++) {
                            // Ends are read as unsigned 16-bit and offset by the points already
                            // written. Example: if the first member has 5 points, a second
                            // member's end 3 becomes 8.
                            mFont.contourEnds[mFont.version + j] = (mFont.pointCount + ((srcF.contourEnds[j]) & 0xFFFF));
                        }

                        mFont.pointCount += srcF.pointCount;
                        mFont.version += srcF.version;
                    }
                    this.font = mFont;


                    built = true;
                }
            }

        }
        return font;
    }

    public ElementList getMembers() {
        return members;
    }

    private ElementList members = new ElementList();

    /**
     * Copies the path items (the same PathSink objects, not clones) and the bounds and metrics
     * into a plain GlyphMetrics; the merged outline is not carried over.
     */
    public GlyphMetrics copyToBase() {
        GlyphMetrics gec = new GlyphMetrics();
        Iterator<PathSink> items = this.getTable().getItems().itemIterator();
        while (items.hasNext()) {
            PathSink pe = items.next();
            gec.getTable().getItems().add(pe);
        }
        gec.setMinX(this.getMinX());
        gec.setMaxY(this.getMaxY());
        gec.setBounds(getBounds());
        gec.setGlyphIndex(this.getGlyphIndex());
        gec.setAdvanceWidth(this.getAdvanceWidth());
        gec.setLeftBearing(this.getLeftBearing());
        return gec;
    }
}
