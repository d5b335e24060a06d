/*
 * Holds two int arrays, primary and secondary, which are read and replaced through getters and
 * setters; getCharIndices is another name for primary.
 */
package font.table;

final class IntTables
{
    /**
     * Gets the primary array of 32-bit integers.
     * @return The primary array of 32-bit signed integers.
     */
    public final int[] getPrimary()
    {
        return primary;
    }

    /**
     * Gets the secondary array of 32-bit integers.
     * @return The secondary array of 32-bit signed integers.
     */
    public final int[] getSecondary()
    {
        return secondary;
    }

    /**
     * Sets the primary array of 32-bit integers.
     * @param value The array to set.
     */
    public final void setPrimary(int[] value)
    {
        // The array reference is stored as given, so later changes made by the caller show through
        // getPrimary and getCharIndices.
        this.primary = value;
    }

    /**
     * Sets the secondary array of 32-bit integers.
     * @param value The array to set.
     */
    public final void setSecondary(int[] value)
    {
        this.secondary = value;
    }

    /**
     * The primary array of 32-bit signed integers.
     */
    private int[] primary;

    /**
     * The secondary array of 32-bit signed integers.
     */
    private int[] secondary;

    /** The SID of each glyph index: getPrimary. */
    public final int[] getCharIndices()
    {
        return getPrimary();
    }
}
