/*
 * Decoder fallback that rejects any input it is asked to cover. Its buffer's fallbackAt throws
 * ArgumentException on the first call, naming the bytes in hex and their index, so the buffer
 * never supplies a replacement character and its counters stay at zero. All instances compare
 * equal and share one hash code.
 */
package app.text.buffer;

import app.convert.ArgumentException;

/**
 * Throws ArgumentException for the first byte sequence that cannot be decoded (the exception
 * fallback).
 */
public final class ThrowingDecoderFallback extends DecoderFallback {

    public ThrowingDecoderFallback() {
    }

    @Override
    public int getMaxCharCount() {
        return 0;
    }

    @Override
    public DecoderFallbackBuffer createFallbackBuffer() {
        return new DecoderFallbackBuffer() {
            @Override
            public boolean fallbackAt(byte[] bytesUnknown, int index) {
                StringBuilder hex = new StringBuilder();
                for (byte b : bytesUnknown) {
                    // Masking with 0xFF prints a byte such as -61 as C3, not FFFFFFC3, so bytes
                    // {-61, 40} at index 5 read "[C3][28]".
                    hex.append('[').append(String.format("%02X", b & 0xFF)).append(']');
                }
                throw new ArgumentException("Unable to translate bytes " + hex + " at index " + index + " from specified code page to Unicode.", "bytesUnknown");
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
        return obj instanceof ThrowingDecoderFallback;
    }

    @Override
    public int hashCode() {
        return 879;
    }
}
