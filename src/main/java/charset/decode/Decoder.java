package charset.decode;

/**
 * Converts encoded bytes into UTF-16 characters.
 */

public interface Decoder {


    public int decode(byte[] bytes, int index, int count);


    // Returns the size of the char array needed to decode byteCount bytes.
    int maxChars(int byteCount);


    public int decodeAll(byte[] mBytes, int mIdx, int mLen2, boolean mFlush);



    /**
     * Writes chars from outIdx and returns how many were written; mFlush false keeps an incomplete
     * tail for the next call.
     */
    public int decodeInto(byte[] mBytes, int mIdx, int mLen, char[] charBuffer, int outIdx, boolean mFlush);


    /**
     * Resets this decoder, clearing any internal state.
     */
    public void reset();

}
