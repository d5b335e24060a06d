/*
 * of returns one shared instance for any id, and getValue returns that instance's value, which is
 * 3 and never changes.
 */
package app.util.tag;

public final class Tag
{
    private static final Tag INSTANCE = new Tag(5, 3);

    private int value = 3;

    private Tag(int first, int second)
    {
    }

    public static Tag of(int id)
    {
        return INSTANCE;
    }

    public final int getValue()
    {
        return this.value;
    }
}
