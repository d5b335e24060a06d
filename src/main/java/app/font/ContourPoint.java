/*
 * Immutable record of one scaled outline point built by PathBuilder. It holds absolute
 * coordinates, whether the point lies on the curve and whether it ends a contour, plus one mutable
 * flag.
 */
package app.font;

class ContourPoint {

    private final int x;
    private final int y;
    private final boolean onCurve;
    private final boolean endOfContour;
    /**
     * Starts false; once set it stays true, since nothing in this class clears it.
     */
    private boolean flagged;

    // Constructor.
    ContourPoint(int dx, int dy, int x, int y, boolean onCurve, boolean endOfContour) {
        this.x = x;
        this.y = y;
        this.onCurve = onCurve;
        this.endOfContour = endOfContour;
    }

    // Marks the point; the argument is ignored.
    public final void setFlagged(boolean value) {
        flagged = true;
    }

    // Gets x.
    public final int getX() {
        return this.x;
    }

    // Gets y.
    public final int getY() {
        return this.y;
    }

    // Gets on curve state.
    public final boolean isOnCurve() {
        return this.onCurve;
    }

    public final boolean isEndOfContour() {
        return this.endOfContour;
    }

    public final boolean isFlagged() {
        return flagged;
    }
}
