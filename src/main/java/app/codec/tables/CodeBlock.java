/*
 * A plain mutable record of one code block with public fields and no logic. A new block starts
 * with zero counters, not included, and null arrays, window and decoder, so these must be set
 * before use.
 */
package app.codec.tables;

import app.util.codec.ByteWindow;
import app.util.codec.RangeDecoder;

/**
 * One code block of a band: its area, coefficient states, pass counters and its range decoder.
 */
final class CodeBlock {
    public int x0 = 0;
    public int y0 = 0;
    public int x1 = 0;
    public int y1 = 0;
    public boolean included = false;
    public int inLayer = 0;
    public int missingPlanes = 0;
    public int passes = 0;
    public int passType = 0;
    public int lengthBits = 0;
    public int dataLength = 0;
    public Symbol[] coefficients;
    public ByteWindow contexts;
    public RangeDecoder decoder;
    public CodeBlock() {
    }
}
