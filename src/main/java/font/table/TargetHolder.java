/*
 * An EmptyValue that carries one public GlyphId, set by the constructor and open to change
 * afterwards.
 */
package font.table;

import app.convert.EmptyValue;

final class TargetHolder extends EmptyValue
{
    /**
     * Initializes a new instance of the TargetHolder class with a specific target.
     * @param target The target to hold.
     */
    public TargetHolder(GlyphId target)
    {
        this.target = target;
    }

    /** The held target. */
    public GlyphId target;
}
