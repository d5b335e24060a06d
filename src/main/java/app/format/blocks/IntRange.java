/*
 * Mutable start and end ints with no ordering check; LayerChannels writes end before start.
 */
package app.format.blocks;

public final class IntRange
{
    private int start;

    public final int getStart()
    {
        return start;
    }

    private int end;

    public final int getEnd()
    {
        return end;
    }

    public final void setStart(int value)
    {
        start = value;
    }

    public final void setEnd(int value)
    {
        end = value;
    }
}
