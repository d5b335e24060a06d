package app.css.values;

/**
 * Holds the last value produced by a {@link ValueSupplier}.
 *
 * @param <T> The type of the value.
 */
public class LazyValue<T>
{
    private Object value;

    private ValueSupplier<T> source;

    /**
     * Creates a holder for the given source.
     *
     * @param source The callback that gives a value of type T.
     */
    public LazyValue(ValueSupplier<T> source)
    {
        this.source = source;
    }
    
    /** Evaluates the source, stores the result and returns it. */
    public Object get()
    {
        // The source runs on every call; the stored value is only the latest result.
        return (value = this.source.supply());
    }
}
