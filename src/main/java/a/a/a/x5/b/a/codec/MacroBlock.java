/*
 * Per-block record of coefficients, mode, sampling steps, size, origin, motion and cost values,
 * with a second set of accessor names mapped onto the same fields. FrameUtils.computeMotionBounds
 * reads startX, startY and score, and writes endX, endY, bitsA and bitsB, which the second set
 * exposes as width, height, x0 and y0.
 */
package a.a.a.x5.b.a.codec;

public class MacroBlock {

    private int[] coeffs;
    private int mode;
    /**
     * FrameUtils uses startX and startY as the per-block steps for horizontal and vertical edges,
     * and uses score as the divideCeilPow2 argument for both spans.
     */
    private long startX;
    private long startY;
    private long endX;
    private long endY;
    private long bitsA;
    private long bitsB;
    private long mvX;
    private long mvY;
    private long sad;
    private long rate;
    private long score;


    /**
     * Returns a new block with all thirteen fields copied, but the coeffs array is shared rather
     * than duplicated, so writing samples through either block changes both. Callers must cast the
     * Object result.
     */
    public Object copy() {

        final MacroBlock b = new MacroBlock();
        b.mode = mode;
        b.mvY = mvY;
        b.coeffs = coeffs;
        b.startX = startX;
        b.startY = startY;
        b.score = score;
        b.endY = endY;
        b.mvX = mvX;
        b.rate = rate;
        b.sad = sad;
        b.endX = endX;
        b.bitsA = bitsA;
        b.bitsB = bitsB;
        return b;
    }


    public void setMode(final int value) {
        this.mode = value;
    }

    public void setStartX(final long value) {
        this.startX = value;
    }

    public void setCoeffs(final int[] value) {
        this.coeffs = value;
    }


    public long getSad() { return sad; }

    public void setRate(final long value) {
        this.rate = value;
    }

    public long getRate() {
        return rate;
    }

    public void setScore(final long value) {
        this.score = value;
    }

    public long getScore() {
        return score;
    }

    public int[] getCoeffs() {
        return coeffs;
    }

    public long getStartX() {
        return startX;
    }

    public void setStartY(final long value) {
        this.startY = value;
    }

    public long getStartY() { return startY; }

    public void setEndX(final long value) {
        this.endX = value;
    }

    public long getEndX() {
        return endX;
    }

    public void setEndY(final long value) {
        this.endY = value;
    }

    public long getEndY() {
        return endY;
    }

    public void setBitsA(final long value) {
        this.bitsA = value;
    }

    public long getBitsA() {
        return bitsA;
    }

    public void setBitsB(final long value) {
        this.bitsB = value;
    }

    public long getBitsB() {
        return bitsB;
    }

    public void setMvX(final long value) {
        this.mvX = value;
    }

    public long getMvX() {
        return mvX;
    }

    public void setSad(final long value) {
        this.sad = value;
    }

    // The names the JPEG 2000 decoders use for the same component values: sampling step, size,
    // origin, precision, sign, decoded resolutions, reduction factor and samples.
    public long getDx() { return startX; }
    public long getDy() { return startY; }
    public long getWidth() { return endX; }
    public void setWidth(final long value) { this.endX = value; }
    public long getHeight() { return endY; }
    public void setHeight(final long value) { this.endY = value; }
    public long getX0() { return bitsA; }
    public void setX0(final long value) { this.bitsA = value; }
    public long getY0() { return bitsB; }
    public void setY0(final long value) { this.bitsB = value; }
    /**
     * getPrecision, getSigned and getFactor have no matching setters here, so set them through
     * setMvX, setSad and setScore; getDx and getDy likewise rely on setStartX and setStartY.
     */
    public long getPrecision() { return mvX; }
    public long getSigned() { return sad; }
    public long getResolutionsDecoded() { return rate; }
    public void setResolutionsDecoded(final long value) { this.rate = value; }
    public long getFactor() { return score; }
    /**
     * getData and setData share the coeffs field with getCoeffs and setCoeffs, including the array
     * that copy() hands to the new block.
     */
    public int[] getData() { return coeffs; }
    public void setData(final int[] value) { this.coeffs = value; }
}
