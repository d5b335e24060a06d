/*
 * Totals feed from the walk: advance adds the walk's latest luma and chroma bit counts, so it must
 * follow the recording of both for the macroblock. begin clears everything for a new pass.
 */
package codec.vp8.encoder;

/**
 * One coding pass over the macroblocks of a walk: counts the macroblocks it has finished and the
 * coefficient bits they took.
 */
public class Pass {
    private final TokenWriter tokens;
    private int blocks;
    private long bits;
    private boolean finished;

    public Pass(TokenWriter tokens) {
        this.tokens = tokens;
    }

    /** Starts the pass with nothing counted. */
    public final void begin() {
        blocks = 0;
        bits = 0;
        finished = false;
    }

    /** Counts the macroblock just coded. */
    public final void advance() {
        blocks++;
        // getPendingBits and getSkipBits return only the last macroblock's counts, so calling
        // advance twice for one macroblock counts it twice.
        bits += tokens.getPendingBits() + tokens.getSkipBits();
    }

    /** Ends the pass; its totals then stay as they are. */
    public final void finish() {
        finished = true;
    }

    public final int getBlocks() {
        return blocks;
    }

    public final long getBits() {
        return bits;
    }

    public final boolean isFinished() {
        return finished;
    }
}
