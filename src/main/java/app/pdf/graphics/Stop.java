/*
 * Pairs a colour to replace with its replacement. Each side has two getter names, from/to and
 * getOldColor/getNewColor, which return the same objects.
 */
package app.pdf.graphics;

import a.a.a.x5.b.a.paint.ColorValue;

/**
 * One entry of a state entry's color remap table: pixels of the start color are drawn in the end
 * color.
 */
public final class Stop
{
    /**
     * Both colours start as new ColorValue objects, so a getter returns null only after a setter
     * is given null.
     */
    private ColorValue start = new ColorValue();
    private ColorValue end = new ColorValue();

    public final void setStart(ColorValue value)
    {
        // Stored by reference, so later changes the caller makes to the value change this stop.
        this.start = value;
    }

    public final void setEnd(ColorValue value)
    {
        this.end = value;
    }

    /**
     * The color that is replaced.
     */
    public final ColorValue from()
    {
        return this.start;
    }

    /**
     * The color it is replaced with.
     */
    public final ColorValue to()
    {
        return this.end;
    }

    /** from() under the name TextureBrush reads. */
    public final ColorValue getOldColor()
    {
        return from();
    }

    /** to() under the name TextureBrush reads. */
    public final ColorValue getNewColor()
    {
        return to();
    }
}
