/*
 * Encodes chars into a 7-bit byte stream. Chars in the safe set are written as themselves, and
 * runs of any other chars are written between '+' and '-' as 6-bit digits from a 64-letter
 * alphabet, 16 bits per char. The accumulator and bitCount fields carry an open run across calls,
 * so a run left open by a non-flushing encodeInto resumes on the next call; finish closes it only
 * when the buffer asks to flush.
 */
package app.encode;

import app.convert.ArgumentOutOfRangeException;
import app.text.buffer.EncoderFallback;

public class Base64Encoder extends Encoder {

    private byte[] alphabet;
    /**
     * Indexed by char value below 128: the constructor marks 75 base chars, plus 20 more when
     * extended is set.
     */
    private boolean[] safeChars;

    public int accumulator = 0;
    /**
     * -1 means no '+' run is open; from 0 to 5 it counts the low accumulator bits not yet written
     * as a digit. Only those low bits are ever read, so older bits shifting off the top of the int
     * do no harm.
     */
    public int bitCount = -1;
    private boolean extended;


    public Base64Encoder(boolean extended, EncoderFallback fallback) {
        super(fallback);

        this.extended = extended;

        this.alphabet = new byte[64];
        final String alphabetString = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        for (int i = 0; i < 64; i++) {
            this.alphabet[i] = (byte) alphabetString.charAt(i);
        }

        this.safeChars = new boolean[128];
        final String safeCharacters = "\t\n\r '(),-./0123456789:?ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        for (int i = 0; i < 75; i++) {
            this.safeChars[safeCharacters.charAt(i)] = true;
        }
        if (this.extended) {
            final String safeExtendedCharacters = "!\"#$%&*;<=>@[]^_`{|}";
            for (int i = 0; i < 20; i++) {
                this.safeChars[safeExtendedCharacters.charAt(i)] = true;
            }
        }
    }

    private void beginBase64(EncodeBuffer buffer) {
        buffer.writeByte((byte) '+');
        this.bitCount = 0;
    }

    private void endBase64(EncodeBuffer buffer) {
        buffer.writeByte((byte) '-');
        this.bitCount = -1;
    }

    private void flushPending(EncodeBuffer buffer) {
        if (this.bitCount > 0) {
            // Pads the leftover bits with zeros to a full digit: with 4 bits left, the accumulator
            // is shifted left by 2 and masked to 6 bits.
            buffer.writeByte(this.alphabet[this.accumulator << 6 - this.bitCount & 0x3F]);
            this.bitCount = 0;
        }
        endBase64(buffer);
    }


    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0)
            throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");

        return charCount * 3 + 2;
    }

    @Override
    public int measureBytes(char[] chars, int charIndex, int charCount, boolean flush) {
        // encodes into a scratch buffer of the maximum size and returns the written length
        int savedAccumulator = this.accumulator;
        int savedBitCount = this.bitCount;
        try {
            // The scratch array is getMaxByteCount long, and writeByte throws if it runs out; the
            // saved state is restored so measuring leaves the next real encode unaffected.
            return encodeInto(chars, charIndex, charCount, new byte[getMaxByteCount(charCount)], 0, flush);
        } finally {
            this.accumulator = savedAccumulator;
            this.bitCount = savedBitCount;
        }
    }

    @Override
    protected final void encodeChar(EncodeBuffer buffer) {
        char c = buffer.chars[buffer.charPos++];

        // do we have a safe character?
        boolean safe = (c < 0x80 && this.safeChars[c]);
        if (safe) {
            if (this.bitCount >= 0) {
                flushPending(buffer);
            }
            buffer.writeByte((byte) c);
            return;
        }

        // an unsafe plus sign outside of base 64-mode is written as "+-"
        if (this.bitCount < 0 && c == '+') {
            beginBase64(buffer);
            endBase64(buffer);
            return;
        }

        // now we have unsafe characters which need to be encoded/written
        if (this.bitCount < 0) { // if the output isn't in base 64-mode currently
            beginBase64(buffer);
        }

        // write encoded bytes
        this.accumulator = this.accumulator << 16 | c;
        bitCount += 16;
        // Example: from bitCount 0 a char adds 16 bits, the loop writes digits at shifts 10 and 4,
        // and 4 bits stay pending; traced through, bitCount after each char is 0, 2 or 4.
        while (bitCount >= 6) {
            bitCount -= 6;
            buffer.writeByte(this.alphabet[this.accumulator >> bitCount & 0x3F]);
        }
    }

    @Override
    protected final void finish(EncodeBuffer buffer) {
        // Without flush an open run stays open for the next call, and on zero-length input
        // encodeInto returns before reaching finish.
        if (this.bitCount >= 0) {
            if (buffer.flush) {
                flushPending(buffer);
                this.accumulator = 0;
            }
        }
    }
}
