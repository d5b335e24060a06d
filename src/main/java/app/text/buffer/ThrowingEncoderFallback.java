/*
 * Encoder fallback that turns any char it is given into an ArgumentException from the buffer's
 * fallbackAt, so encoding stops at that char and no substitute is ever produced. All instances
 * compare equal.
 */
package app.text.buffer;

import app.convert.ArgumentException;

/**
 * Throws ArgumentException for the first char that cannot be encoded (the exception fallback).
 */
public final class ThrowingEncoderFallback extends EncoderFallback {

    public ThrowingEncoderFallback() {
    }

    @Override
    public int getMaxCharCount() {
        return 0;
    }

    @Override
    public EncoderFallbackBuffer createFallbackBuffer() {
        return new EncoderFallbackBuffer() {
            @Override
            public boolean fallbackAt(char missingChar, int index) {
                throw new ArgumentException(String.format("Unable to translate Unicode character \\u%04X at index %d to specified code page.", (int) missingChar, index), "chars");
            }

            @Override
            public char getNextChar() {
                return 0;
            }

            @Override
            public int getRemaining() {
                return 0;
            }
        };
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ThrowingEncoderFallback;
    }

    @Override
    public int hashCode() {
        return 654;
    }
}
