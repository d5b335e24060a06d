/*
 * Wraps one RecordList of path segments that every getter returns, so a change made through any
 * getter is seen through all of them; getValue2 returns a memberwise copy.
 */
package font.table;

import app.convert.ValueSupplier;

public class ContextHolder implements ValueSupplier, Cloneable
{
    /** A memberwise copy (the value copy of ValueSupplier). */
    public Object getValue2() {
        try {
            // Object.clone copies fields only, so the copy shares the same RecordList as the
            // original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    ContextHolder()
    {
    }

    /**
     * Gets the current context.
     * @return The current RecordList context.
     */
    public RecordList getContext()
    {
        return context;
    }

    /** The current context list. */
    private RecordList context = new RecordList();

    /** The same path segment list as getContext, under the names the path builders use. */
    public RecordList getPoints()
    {
        return context;
    }

    public RecordList getBounds()
    {
        return context;
    }

    public RecordList getEntries()
    {
        return context;
    }

    public RecordList getItems()
    {
        return context;
    }

    public RecordList getSegments()
    {
        return context;
    }
}
