/*
 * Stores the symbol count, the code lengths and the bit-reversed codes of one canonical Huffman
 * code. HuffmanLengths.buildLengths fills the arrays, and tokenize turns the lengths into
 * LengthToken runs. resize changes only size, so both arrays must already hold at least that many
 * entries.
 */
package app.codec.huffman;

/**
 * A canonical Huffman code: the code length and the bit-reversed code of each symbol.
 */
public final class CodeTable {
    private int size;
    private byte[] lengths;
    private short[] codes;

    public int getSize() {
        return size;
    }

    /** Sets the number of symbols; the arrays are set separately. */
    public void resize(int size) {
        this.size = size;
    }

    public byte[] getLengths() {
        return lengths;
    }

    public void setLengths(byte[] lengths) {
        this.lengths = lengths;
    }

    public short[] getCodes() {
        return codes;
    }

    public void setCodes(short[] codes) {
        this.codes = codes;
    }

    /**
     * Writes the code lengths as run-length tokens (the previous length starts as 8) and returns
     * the number of tokens written.
     */
    public int tokenize(LengthToken[] tokens, int maxTokens) {
        int count = 0;
        // previous starts at 8 and only non-zero runs update it, so zero runs never decide whether
        // the next value needs a literal first.
        int previous = 8;
        int i = 0;
        // Each pass takes one maximal run of equal lengths: 5,5,5,0,0,0,0 becomes a run of three
        // fives and a run of four zeros.
        while (i < size) {
            int value = lengths[i];
            int k = i + 1;
            while (k < size && lengths[k] == value) {
                k++;
            }
            int runs = k - i;
            if (value == 0) {
                count = repeatedZeros(runs, tokens, count);
            } else {
                count = repeatedValues(runs, tokens, count, value, previous);
                previous = value;
            }
            i += runs;
        }
        return count;
    }

    private static int repeatedValues(int repetitions, LengthToken[] tokens, int count, int value, int previous) {
        // A length that differs from the previous one is sent once as a literal first. Ten fives
        // after an 8 give 5, then 16/3 (six more), then 16/0 (three more).
        if (value != previous) {
            tokens[count++] = new LengthToken(value, 0);
            repetitions--;
        }
        while (repetitions >= 1) {
            if (repetitions < 3) {
                for (int i = 0; i < repetitions; i++) {
                    tokens[count++] = new LengthToken(value, 0);
                }
                break;
            } else if (repetitions < 7) {
                tokens[count++] = new LengthToken(16, repetitions - 3);
                break;
            } else {
                tokens[count++] = new LengthToken(16, 3);
                repetitions -= 6;
            }
        }
        return count;
    }

    private static int repeatedZeros(int repetitions, LengthToken[] tokens, int count) {
        while (repetitions >= 1) {
            if (repetitions < 3) {
                for (int i = 0; i < repetitions; i++) {
                    tokens[count++] = new LengthToken(0, 0);
                }
                break;
            } else if (repetitions < 11) {
                tokens[count++] = new LengthToken(17, repetitions - 3);
                break;
            } else if (repetitions < 139) {
                tokens[count++] = new LengthToken(18, repetitions - 11);
                break;
            } else {
                // 150 zeros give 18 with 0x7F (138 zeros), then 18 with 1 for the remaining 12.
                tokens[count++] = new LengthToken(18, 0x7F);
                repetitions -= 138;
            }
        }
        return count;
    }
}
