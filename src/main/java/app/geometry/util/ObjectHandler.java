package app.geometry.util;

/**
 * Base class for handlers of objects.
 */
public abstract class ObjectHandler<T> extends TypedBase<T>
{
    /**
     * Handling simply forwards to process.
     */
    public void handle(Object obj)
    {
        process(obj);
    }

    public abstract void process(Object obj);
}
