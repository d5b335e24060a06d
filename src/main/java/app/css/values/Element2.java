package app.css.values;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Base of values identified by a numeric tag.
 */
public abstract class Element2
{
    private short tag;
    
    /** Gets the given tag of this element...*/
    public short getTag() { return this.tag; }
    
    /** Same as {@link #describe()}. */
    @Override
    public String toString() { return (this.describe()); }
    
    /** Describes this value as text. */
    public abstract String describe();
    
    /**
     * Creates an element that has the given tag attached.
     * @param tag The tag of the element.
     */
    protected Element2(short tag) { this.tag = tag; }
    
    @Override
    public int hashCode()
    {
        // Equal elements share a tag, so the tag works as the hash.
        return tag;
    }
    
    protected boolean matches(Element2 element)
    {
        // A null element never matches and the same reference always does; otherwise only the tags
        // decide.
        if (ArrayUtil.referenceEquals(null, element))
        {
            return false;
        }
        if (ArrayUtil.referenceEquals(this, element))
        {
            return true;
        }
        return (this.tag == element.tag);
    }
    
    @Override
    public boolean equals(Object obj)
    {
        return this.matches(ValueConverter.coerce(obj, Element2.class));
    }
}
