package app.css.values;

/**
 * Encloses a value identified by a numeric code.
 */
public abstract class NumericValue extends Element2
{
    private short code;

    /** Gets the code of this value. */
    public short getCode() { return this.code; }
    
    /**
     * Creates a coded value.
     * @param code The numeric code of the value.
     */
    protected NumericValue(short code) { super((short) 1); this.code = code; }
    
    /** Gets the name of this value. */
    public abstract String getName();
    
    @Override
    public boolean equals(Object obj)
    {
        // Only the code is compared. Every NumericValue has tag 1, so equal codes also give equal
        // hashes.
        return (obj != null) && (obj instanceof NumericValue) && (this.code == ((NumericValue)obj).code);
    }
    
    /**
     * Gives the value of this code scaled by the given argument.
     * @return The scaled value.
     */
    public abstract float scale(short onEdge);
}
