package app.text.buffer;

public abstract class EncoderFallbackBuffer {

    protected EncoderFallbackBuffer() {
    }

    /**
     * Called when problem occurs. Prepares for enumeration of the fallback text.
     *
     * @param missingChar Input char that caused a problem
     */
    public abstract boolean fallbackAt(final char missingChar, final int index);

    /**
     * @return next character in this fallback
     */
    public abstract char getNextChar();

    public abstract int getRemaining();

    /**
     * Drains by reading until getNextChar returns 0. A subclass must return 0 once it is empty, or
     * this loop never ends.
     */
    public void reset() {
        while (this.getNextChar() != 0);
    }
}
