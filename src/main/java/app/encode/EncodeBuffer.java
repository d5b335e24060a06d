/*
 * Holds the cursor state for one encode pass: chars are read from charPos up to the exclusive
 * charLimit, and bytes are written at bytePos.
 */
package app.encode;

import app.convert.ArgumentException;

public class EncodeBuffer {

    public char[] chars;
    public int charPos;
    public int charLimit;

    public byte[] bytes;
    public int bytePos;

    public boolean flush;


    public EncodeBuffer(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        this.chars = chars;
        this.bytes = bytes;
        this.charPos = charIndex;
        this.charLimit = charIndex + charCount;
        this.bytePos = byteIndex;
        this.flush = flush;
    }

    public void writeByte(byte b) {
        // A full array makes this throw ArgumentException; the array is never grown.
        if (this.bytePos >= this.bytes.length) {
            throw new ArgumentException("Insufficient Space", "bytes");
        }
        this.bytes[this.bytePos++] = b;
    }

}
