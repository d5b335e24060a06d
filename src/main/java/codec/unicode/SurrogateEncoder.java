/*
 * Adds surrogate handling for encoders that work from code points. encodeStep sends non-surrogates
 * through encodeChar to writeCodePoint and sends surrogates to handleChar. handleChar writes a
 * high-low pair with writeSurrogatePair and passes lone surrogates to the fallback, whose
 * replacement chars go through writeCodePoint. A high surrogate that ends a call made without
 * flush is kept in pendingHighSurrogate. The final createBuffer then puts it in front of the next
 * call's input.
 */
package codec.unicode;

import app.convert.CharCategories;
import encoding.unicode.EncoderSettings;

public abstract class SurrogateEncoder extends CharEncoder {

    /**
     * '\0' means no high surrogate is pending.
     */
    private char pendingHighSurrogate = '\0';

    protected SurrogateEncoder(EncoderSettings settings) {
        super(settings);
    }

    @Override
    protected void encodeStep(EncodeBuffer buf) {
        char curChar = buf.input[buf.inputPos++];
        if (CharCategories.isSurrogate(curChar)) {
            handleChar(buf, curChar);
        } else {
            encodeChar(buf, curChar);
        }
    }

    @Override
    protected final EncodeBuffer createBuffer(char[] input, int charIndex, int charCount, byte[] output, int byteIndex, boolean flush) {
        if (pendingHighSurrogate == '\0') {
            return new EncodeBuffer(input, charIndex, charCount, output, byteIndex, flush);
        } else {
            // The pending high surrogate goes first in a copied array, so the pair is encoded
            // whole: a pending H with input [L, b] becomes [H, L, b]. Indexes later reported to
            // the fallback refer to this copy.
            char[] newChars = new char[charCount + 1];
            newChars[0] = pendingHighSurrogate;
            System.arraycopy(input, charIndex, newChars, 1, charCount);
            resetPending();
            return new EncodeBuffer(newChars, 0, newChars.length, output, byteIndex, flush);
        }
    }

    public void resetPending() {
        pendingHighSurrogate = '\0';
    }

    protected void encodeChar(EncodeBuffer buf, char cur) {
        writeCodePoint(buf, cur);
    }

    protected abstract void writeSurrogatePair(EncodeBuffer buf, char high, char low);

    protected final void writeUnmappable(EncodeBuffer buf, char ch, int charIndex) {
        // Replacement chars are written only when fallback returns true; reset then clears the
        // buffer for the next unmappable char.
        if (state.fallback(ch, charIndex)) {
            while (state.remaining() > 0) {
                int cp = state.next();
                writeCodePoint(buf, cp);
            }
            state.reset();
        }
    }

    protected abstract void writeCodePoint(EncodeBuffer buf, int cp);

    protected final void handleChar(EncodeBuffer buf, char ch) {
        if (!Character.isHighSurrogate(ch)) {
            // lone low surrogate
            writeUnmappable(buf, ch, buf.inputPos - 1);
            return;
        }
        // first check if there are any chars left after this one
        if (buf.inputPos >= buf.inputEnd) {
            if (buf.endOfInput) {
                // end of input: report the high surrogate as unmatched
                writeUnmappable(buf, ch, buf.inputPos - 1);
                return;
            } else {
                // keep the high surrogate until the next call
                pendingHighSurrogate = ch;
                return;
            }
        }
        // The next char is only peeked here; if it is not a low surrogate, it stays in the input
        // for the following step to encode.
        char next = buf.input[buf.inputPos];
        if (!Character.isLowSurrogate(next)) {
            // high surrogate not followed by a low surrogate
            writeUnmappable(buf, ch, buf.inputPos);
            return;
        }

        buf.inputPos++;
        writeSurrogatePair(buf, ch, next);
    }
}
