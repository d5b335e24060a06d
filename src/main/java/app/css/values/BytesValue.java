package app.css.values;

import app.text.buffer.Encoding;

/**
 * Holds an array of bytes together with an {@link Encoding}.
 */
public class BytesValue
{
    private byte[] bytes;

    /**
     * No accessor here exposes it; the one-argument constructor sets it from
     * Encoding.getDefault().
     */
    private Encoding options; 
    
    /** Gets the byte array. */
    public byte[] getBytes() { return this.bytes; }
    
    /**
     * Creates a value with the given encoding.
     * 
     * @param bytes The array of bytes.
     * @param options The encoding of the content of the array.
     */
    public BytesValue(byte[] bytes, Encoding options)
    { 
        // The array is stored as given, not copied.
        this.bytes = bytes;
        this.options = options;
    }
    
    /**
     * Creates a value with the default encoding.
     * 
     * @param bytes The array of bytes.
     */
    public BytesValue(byte[] bytes) { this(bytes, Encoding.getDefault()); this.bytes = bytes; }
}
