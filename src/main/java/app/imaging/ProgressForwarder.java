package app.imaging;

import app.geometry.util.IntAction;

import java.util.Iterator;

/**
 * Forwards int values to every listener of the owning {@link ProgressHost}.
 */
final class ProgressForwarder extends IntAction
{
    /**
     * The host is held by reference, so listeners added after construction still receive values.
     */
    private ProgressHost host;

    /**
     * Initializes a new instance of the {@link ProgressForwarder} class.
     *
     * @param host The corresponding listener registry.
     */
    ProgressForwarder(ProgressHost host)
    {
        super();
        this.host = host;
    }

    /**
     * Forwards incoming value to all registered handlers.
     *
     * @param value A value to forward.
     */
    @Override
    public final void runWithValue(int value)
    {
        // Listeners run in list order on the calling thread. An exception from one listener stops
        // delivery to the rest.
        for (Iterator i = this.host.items.iterator(); i.hasNext();) {
            IntAction listener = (IntAction)i.next();
            listener.runWithValue(value);
        }
    }
}
