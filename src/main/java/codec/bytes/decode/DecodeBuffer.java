package codec.bytes.decode;

import app.convert.ArgumentException;

/**
 * Contains the input and output arrays for a character decoder and stores
 * status information. Note that the array offsets are 0-based.
 * 
 * This class is not meant to be used directly in application code.
 * 
 */
public class DecodeBuffer {
    
    /** The array being decoded.  */
    public byte[] bytes;
    
    /** The array to write to.  */
    public char[] chars;
    
    /** The position within the input array from which to start decoding. */
    public int readPos;
    
    /** The upper bound of the next sequence to decode. */
    public int limit;

    /** The position within the character array into which to write. */
    public int writePos;
    
    /** 
     * Indicates that no more input follows the current contents
     * of the buffer.
     */
    public boolean endOfInput;
    
    /**
     * Initializes a new instance of this class.
     * @param     bytes The byte array to be decoded.
     * @param     readPos The beginning position of the bytes to decode.
     * @param     byteLimit The number of bytes to decode from the
     *     beginning position.
     * @param     chars An array of characters to store the results.
     * @param     writePos The first character position of the output buffer
     *     in which to write chars
     * @param     endOfInput If true, this object represents the end of
     *     input.
     */
    public DecodeBuffer(byte[] bytes, int readPos, int byteLimit,
        char[] chars, int writePos, boolean endOfInput) {
        this.bytes = bytes;
        this.chars = chars;
        this.readPos = readPos;
        // limit is an absolute index, not a count. Example: readPos 3 and byteLimit 5 give limit
        // 8.
        this.limit = readPos + byteLimit;
        this.writePos = writePos;
        this.endOfInput = endOfInput;
    }
    
    /**
     * Adds a character to an output buffer.
     * @param     value The character to write.
     * @throws    ArgumentException There is not enough space left in the
     *     output buffer to write to.
     */
    public void putChar(char value) {
        
        // Throws rather than growing chars. decode() sizes the array with maxCharCount.
        if(writePos >= chars.length) {
            throw new ArgumentException("Insufficient Space", "chars");
        }
        
        chars[writePos++] = value;
    }
    
    /**
     * Indicates whether there are unread bytes remaining in the buffer.
     * @return    true if the buffer indicates more byte values to read.
     */
    public boolean hasMoreBytes() {
        // Measured against the whole array, not limit, so bytes past limit count as remaining.
        return (readPos < bytes.length);
    }
    
    /**
     * Indicates whether the remaining buffer space is equal to or greater
     * than the values specified.
     * @param     byteCount The minimum remaining bytes required.
     * @return    true if there are at least as many bytes left to
     *     be read as the specified value.
     */
    public boolean hasAtLeast(int byteCount) {
        // Written as a subtraction so that readPos + byteCount cannot overflow. This is also
        // measured against the array length, not limit. Example: length 10, readPos 7 and
        // byteCount 3 give true.
        return readPos <= bytes.length - byteCount;
    }
    
}
