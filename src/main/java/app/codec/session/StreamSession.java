/*
 * Holds coding-style settings as plain properties. Each setter stores its value without checks and
 * the matching getter returns it. No field is derived from another, so callers may set them in any
 * order.
 */
package app.codec.session;

/**
 * Coding style a JPEG 2000 tile grid is written with: the code-block style switches of the COD
 * marker (selective arithmetic bypass, context reset, termination on each pass, vertically causal
 * context, segmentation symbols), the wavelet kind and the component transform.
 */
public class StreamSession {
    /**
     * A raw 64-bit word kept beside the separate switches. Nothing here keeps it in step with the
     * boolean fields, so changing one leaves the other as it was.
     */
    private long flags;
    private boolean resetContext;
    private boolean termAll;
    private boolean verticalCausal;
    private boolean bypass;
    private boolean segmented;
    private boolean reversible;
    private int area;
    private int[] codeBlockStyle;

    public long getFlags() {
        return this.flags;
    }

    public void setFlags(long value) {
        this.flags = value;
    }

    public boolean isResetContext() {
        return this.resetContext;
    }

    public void setResetContext(boolean value) {
        this.resetContext = value;
    }

    public boolean isTermAll() {
        return this.termAll;
    }

    public void setTermAll(boolean value) {
        this.termAll = value;
    }

    public boolean isVerticalCausal() {
        return this.verticalCausal;
    }

    public void setVerticalCausal(boolean value) {
        this.verticalCausal = value;
    }

    public boolean isBypass() {
        return this.bypass;
    }

    public void setBypass(boolean value) {
        this.bypass = value;
    }

    /** Segmentation symbols are written at the end of each cleanup pass. */
    public boolean isSegmented() {
        return this.segmented;
    }

    /** The 5-3 reversible wavelet is used (else the 9-7 irreversible one). */
    public boolean isReversible() {
        return this.reversible;
    }

    /** Non-zero when the multiple component transform applies. */
    public int getArea() {
        return this.area;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that changes its entries changes
     * this session's style too.
     */
    public int[] getCodeBlockStyle() {
        return this.codeBlockStyle;
    }

    /**
     * Stores the caller's array as is, so later changes the caller makes to that array are seen
     * through this session.
     */
    public void setCodeBlockStyle(int[] value) {
        this.codeBlockStyle = value;
    }
}
