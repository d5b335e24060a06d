package app.textmetrics;

/**
 * Text measurement used for line breaking.
 */
public interface TextMetrics {

    /**
     * Returns the index of the first character, counted from {@code start}, whose advance
     * no longer fits within {@code maxAdvance}.
     *
     * @param start      index of the character at which measurement starts.
     * @param maxAdvance the available width.
     */
    int findBreak(int start, float maxAdvance);

    /**
     * Returns the advance of the characters from {@code start} up to, but not including, {@code limit}.
     *
     * @param start the index of the first character in the range
     * @param limit the index following the last character in the range
     */
    float getWidth(int start, int limit);
}
