/*
 * Keeps the rectangle passed to its constructor. enabled is static, so every instance shares one
 * value, while flagged belongs to each holder.
 */
package app.forms;

public final class RectHolder extends BaseElement
{


    private Rectangle3 rect;
    public final Rectangle3 getRect()
    {
        return rect;
    }

    private static boolean enabled;
    public final static boolean isEnabled()
    {
        return enabled;
    }



    public RectHolder(Rectangle3 rect)
    {
        this.rect = rect;
    }





    private boolean flagged;
    public final boolean isFlagged()
    {
        return flagged;
    }

    private boolean visible = false;
}
