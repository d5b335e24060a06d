package app.text.buffer;

public abstract class DecoderFallbackBuffer {

    protected DecoderFallbackBuffer() {
    }

    /**
     * Called when problem occurs. Prepares for enumeration of the fallback result.
     *
     * @param bytesUnknown Input bytes that caused a problem
     * @param index Index of these bytes in the input byte array.
     * @return true if fallback should be used. Otherwise, false.
     */
    public abstract boolean fallbackAt(final byte[] bytesUnknown, final int index);

    /**
     * @return next character in this fallback
     */
    public abstract char getNextChar();

    /**
     * Characters still to come from getNextChar for the current fallback.
     */
    public abstract int getRemaining();

    /**
     * Does nothing here. Subclasses that keep position state override it.
     */
    public void reset() {
    }
}
