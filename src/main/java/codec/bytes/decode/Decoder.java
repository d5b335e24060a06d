package codec.bytes.decode;

/**
 * Byte-to-char decoders must conform to this interface.
 * 
 */
public interface Decoder {
    
    /**
     * Calculates the maximum number of characters produced by decoding the
     * specified number of bytes.
     * @param     byteCount The number of bytes to decode.
     * @return    The maximum number of characters required to contain
     *    the results of the operation.
     */
    int maxCharCount(int byteCount);
    
    /**
     * Decodes a buffer of bytes into a newly allocated array of characters.
     * @param     bytes An array of bytes to decode.
     * @param     byteIndex The index at which to begin decoding.
     * @param     byteCount The number of bytes to decode.
     * @param     isEndOfInput {@code true} if there are no more remaining
     *     buffers after this one.
     * @return    The number of characters produced.
     */
    int decode(byte[] bytes, int byteIndex, int byteCount, boolean isEndOfInput);
    
    /** Clears the decoder objects fallback buffer and record of pending -
     * that is, unused - byte values, and reverts it to its original
     * state.
     */
    void reset();
    
    /**
     * Converts all of the bytes from the buffer to characters, treating the
     * buffer as the end of input.
     * 
     * Any pending bytes (incompletely-processed byte sequences) are 
     * prepended to the specified buffer.
     * 
     * @param     bytes Contains the sequence of bytes to decode.
     * @param     byteIndex The first byte to convert from the bytes
     *     buffer.
     * @param     byteCount The number of byte from the specified
     *     buffer to translate. Must be non-negative.
     * @return    The number of characters produced.
     */
    int decodeAll(byte[] bytes, int byteIndex, int byteCount);
    
    /**
     * Converts a buffer of bytes to characters, according to the encoding
     * scheme, writing the result to the specified character array.
     * @param     bytes The buffer of bytes to decode.
     * @param     byteIndex The index at which to begin decoding.
     * @param     byteCount The number of bytes to decode.
     * @param     chars The character array to receive the decoded bytes.
     * @param     charIndex The index at which to begin writing.
     * @param     isEndOfInput true if there are no more buffers after this one.
     * @return    The number of characters written into the receiving array.
     */
    int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars,
        int charIndex, boolean isEndOfInput);
    
}
