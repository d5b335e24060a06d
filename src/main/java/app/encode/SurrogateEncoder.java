/*
 * Adds UTF-16 surrogate handling to Encoder. Plain units go to writeChar, a high surrogate
 * followed by a low one goes to writeSurrogatePair, and an unpaired surrogate is replaced by the
 * fallback buffer's chars, each sent through writeChar. A high surrogate that ends a non-flushing
 * call is held in pendingHighSurrogate, and createBuffer puts it in front of the next call's
 * chars.
 */
package app.encode;

import a.a.a.x5.b.a.array.CharHelper2;
import app.text.buffer.EncoderFallback;

public abstract class SurrogateEncoder extends Encoder {

    /**
     * 0 means no unit is held.
     */
    private char pendingHighSurrogate = 0;


    protected SurrogateEncoder(EncoderFallback source) {
        super(source);
    }


    @Override
    protected void encodeChar(EncodeBuffer buffer) {
        char c = buffer.chars[buffer.charPos++];
        if (!CharHelper2.isSurrogate(c)) {
            writeUnit(buffer, c);
        } else {
            encodeCodeUnit(buffer, c);
        }
    }

    @Override
    protected final EncodeBuffer createBuffer(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        if (this.pendingHighSurrogate == 0) {
            return new EncodeBuffer(chars, charIndex, charCount, bytes, byteIndex, flush);
        } else {
            // Copies the input behind the held unit so the pair can be matched; the new buffer's
            // indices count from 0 in this copy, not from charIndex.
            char[] modifiedChars = new char[charCount + 1];

            modifiedChars[0] = this.pendingHighSurrogate;
            System.arraycopy(chars, charIndex, modifiedChars, 1, charCount);

            this.resetPending();
            return new EncodeBuffer(modifiedChars, 0, modifiedChars.length, bytes, byteIndex, flush);
        }
    }


    public void resetPending() {
        this.pendingHighSurrogate = 0;
    }

    protected void writeUnit(EncodeBuffer buffer, char c) {
        writeChar(buffer, c);
    }

    protected abstract void writeSurrogatePair(EncodeBuffer buffer, char highSurrogate, char lowSurrogate);

    protected final void writeFallback(EncodeBuffer buffer, char unit, int index) {
        if (this.fallback.fallbackAt(unit, index)) {
            // The fallback chars are drained one at a time, and the buffer is then reset for the
            // next unpaired unit.
            while (this.fallback.getRemaining() > 0) {
                writeChar(buffer, this.fallback.getNextChar());
            }
            this.fallback.reset();
        }
    }

    protected abstract void writeChar(EncodeBuffer buffer, final int c);

    protected final void encodeCodeUnit(EncodeBuffer buffer, char c) {
        if (!Character.isHighSurrogate(c)) {
            int index = buffer.charPos - 1;
            writeFallback(buffer, c, index);
        } else {
            if (buffer.charPos >= buffer.charLimit) {
                if (buffer.flush) {
                    int index = buffer.charPos - 1;
                    writeFallback(buffer, c, index);
                } else {
                    this.pendingHighSurrogate = c;
                    return;
                }
            } else {
                char lowSurrogate = buffer.chars[buffer.charPos];
                if (!Character.isLowSurrogate(lowSurrogate)) {
                    // This case passes the index of the following non-low char, while the other
                    // two fallback cases pass the surrogate's own index.
                    int index = buffer.charPos;
                    writeFallback(buffer, c, index);
                } else {
                    buffer.charPos++;
                    writeSurrogatePair(buffer, c, lowSurrogate);
                }
            }
        }
    }

}
