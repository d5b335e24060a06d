package app.util.codec;

import app.convert.ObjectHelper;
import app.value.TypedValue;

/**
 * Mutable pair of shorts compared by value; clone and getValue4 both return a new ShortPair
 * carrying the same two fields, so changing the result leaves this pair unchanged.
 */
public class ShortPair extends TypedValue<ShortPair>
{
    public short first;

    public short second;

    private void copyTo(ShortPair pair)
    {
       pair.first = this.first;

       pair.second = this.second;
    }

    private ShortPair copy()
    {
        final ShortPair copy = new ShortPair();

        this.copyTo(copy);

        return copy;
    }

    @Override
    public Object clone()
    {
        return this.copy();
    }

    @Override
    public boolean equals(Object obj)
    {
        // The checks run in order: a match with null gives false, a match with this gives true, a
        // non-ShortPair gives false, and only then are first and second compared.
        if (ObjectHelper.isSameRef(null, obj))
        {
            return false;
        }
        if (ObjectHelper.isSameRef(this, obj))
        {
            return true;
        }
        if (!(obj instanceof ShortPair))
        {
            return false;
        }

        final ShortPair pair = (ShortPair) obj;

        return pair.first == this.first && pair.second == this.second;
    }

    @Override
    public Object getValue4()
    {
        return copy();
    }
}
