/*
 * Produced by CodeTable.tokenize. Both values are narrowed to bytes, which hold every symbol 0..18
 * and extra values up to 0x7F.
 */
package app.codec.huffman;

/**
 * One token of a run-length coded list of code lengths: a length 0..15, or 16 (repeat the previous
 * length 3..6 times), 17 (3..10 zeros) or 18 (11..138 zeros), with the value of its extra bits.
 */
public final class LengthToken {
    private byte symbol;
    private byte extra;

    public LengthToken() {
    }

    LengthToken(int symbol, int extra) {
        this.symbol = (byte) symbol;
        this.extra = (byte) extra;
    }

    public byte getSymbol() {
        return symbol;
    }

    public byte getExtra() {
        return extra;
    }
}
