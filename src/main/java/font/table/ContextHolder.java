package font.table;

import app.convert.ValueSupplier;

public class ContextHolder implements ValueSupplier
{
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
}
