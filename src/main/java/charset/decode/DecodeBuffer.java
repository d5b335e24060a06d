/*
 * Carries the state of one decoding pass: source bytes read from position up to the exclusive
 * limit, destination chars written at charPos, and whether the pass is final. Decoders read and
 * advance these public fields directly.
 */
package charset.decode;

import app.convert.ArgumentException;

public class DecodeBuffer
{


    public byte[] bytes;

    public char[] chars;

    public int position;
    public int limit;
    public int charPos;

    public boolean flush;


    public DecodeBuffer(byte[] bytes, int byteStart, int byteCount, char[] chars, int charStart, boolean flush)
    {
        this.bytes = bytes;

        this.chars = chars;

        this.position = byteStart;

        this.limit = byteStart + byteCount;

        this.charPos = charStart;

        this.flush = flush;
    }


    /**
     * Bounds-checked write, unlike BaseDecoder.appendChar, which indexes chars directly.
     */
    public void putChar(char mChar)
    {
        if(charPos < chars.length)
            chars[charPos++] = mChar;
        else
            throw new ArgumentException("Insufficient Space", "chars");

    }



    public boolean hasMoreBytes() {
        return position < bytes.length;
    }

    public boolean hasAtLeast(int i)
    {
        return position <= bytes.length - i;
    }


}
