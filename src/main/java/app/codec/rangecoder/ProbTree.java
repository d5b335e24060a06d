/*
 * Carries one macroblock's loop filter settings from Vp8FrameDecoder.setStrength, which writes all
 * three once the macroblock is decoded, to filterRow, which reads them after the whole row is
 * reconstructed. A level of 0 makes filterRow skip the macroblock.
 */
package app.codec.rangecoder;

/**
 * The loop filter strength of one macroblock (RFC 6386, 15.2): its filter level, the interior
 * limit that the sharpness gives, and whether the edges inside the macroblock are filtered.
 */
public class ProbTree {
    private int level;
    private int interiorLimit;
    private boolean innerEdges;

    final int getLevel() {
        return this.level;
    }

    final void setLevel(int level) {
        this.level = level;
    }

    final int getInteriorLimit() {
        return this.interiorLimit;
    }

    final void setInteriorLimit(int interiorLimit) {
        this.interiorLimit = interiorLimit;
    }

    final boolean hasInnerEdges() {
        return this.innerEdges;
    }

    final void setInnerEdges(boolean innerEdges) {
        this.innerEdges = innerEdges;
    }
}
