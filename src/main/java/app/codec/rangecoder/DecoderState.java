/*
 * Holds decoding values: mode, skip and segment bytes, border rows, small probability, quant and
 * filter arrays, and a 4x16x3x11 coefficient table, all reached through package-private accessors.
 * Getters return the live arrays, so a caller that writes into one changes this state, and the
 * array setters replace references without copying.
 */
package app.codec.rangecoder;

public class DecoderState {
    private byte lumaMode;
    private byte chromaMode;
    private byte skipFlag;
    private byte segment;
    /**
     * Null until setBorders is called; nothing here allocates it.
     */
    private byte[][] borders;
    /**
     * These default sizes hold only until a setter swaps in another array, which may have any
     * length.
     */
    private byte[] probabilities = new byte[3];
    private byte[] quantSteps = new byte[4];
    private byte[] filterLevels = new byte[3];
    /**
     * Only the outer level is allocated here; the constructor fills 4 * 16 * 3 * 11 = 2112 bytes
     * below it.
     */
    private byte[][][][] coefficientTables = new byte[4][][][];
    private byte[] scratch;

    DecoderState() {
        for (int i = 0; i < 4; i++) {
            this.coefficientTables[i] = new byte[16][][];
            for (int j = 0; j < 16; j++) {
                this.coefficientTables[i][j] = new byte[3][];
                for (int k = 0; k < 3; k++) {
                    this.coefficientTables[i][j][k] = new byte[11];
                }
            }
        }
        // A 16-byte buffer by default; setScratch can replace it with one of any size.
        this.scratch = new byte[16];
    }

    final void setLumaMode(byte lumaMode) {
        this.lumaMode = lumaMode;
    }

    final void setBorders(byte[][] borders) {
        this.borders = borders;
    }

    final byte[] getProbabilities() {
        return this.probabilities;
    }

    final byte[] getScratch() {
        return this.scratch;
    }

    final byte getLumaMode() {
        return this.lumaMode;
    }

    final void setChromaMode(byte chromaMode) {
        this.chromaMode = chromaMode;
    }

    final void setQuantSteps(byte[] quantSteps) {
        this.quantSteps = quantSteps;
    }

    final byte getChromaMode() {
        return this.chromaMode;
    }

    final void setSkipFlag(byte skipFlag) {
        this.skipFlag = skipFlag;
    }

    final void setFilterLevels(byte[] filterLevels) {
        this.filterLevels = filterLevels;
    }

    final byte[][][][] getCoefficientTables() {
        return this.coefficientTables;
    }

    final byte[][] getBorders() {
        return this.borders;
    }

    final byte getSkipFlag() {
        return this.skipFlag;
    }

    final void setSegment(byte segment) {
        this.segment = segment;
    }

    final void setScratch(byte[] scratch) {
        this.scratch = scratch;
    }

    final byte getSegment() {
        return this.segment;
    }

    final byte[] getQuantSteps() {
        return this.quantSteps;
    }

    final byte[] getFilterLevels() {
        return this.filterLevels;
    }
}
