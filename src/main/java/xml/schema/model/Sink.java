/*
 * Keeps a list of validation event handlers and hands each raised event to each of them through
 * accept; a subclass overrides accept to be a single handler, while a plain Sink added to another
 * passes events on to its own list.
 */
package xml.schema.model;

import java.util.ArrayList;

/**
 * Validation event handler list. A plain Sink holds the handlers added to it and hands each event to
 * them in order; a subclass is itself one handler and overrides accept.
 */
class Sink
{
    private final ArrayList<Sink> handlers = new ArrayList<Sink>();

    public void add(Sink handler)
    {
        // A null handler is ignored, so invoke never calls accept on null.
        if (handler != null)
            handlers.add(handler);
    }

    public void remove(Sink handler)
    {
        handlers.remove(handler);
    }

    public boolean hasHandlers()
    {
        return !handlers.isEmpty();
    }

    public boolean hasCallbacks()
    {
        return hasHandlers();
    }

    /** Raises the event: every added handler gets it. */
    public void invoke(Object sender, ValidationEvent e)
    {
        // Iterates over a copy, so a handler may add or remove handlers while an event is
        // delivered without breaking the loop.
        for (Sink handler : new ArrayList<Sink>(handlers))
            handler.accept(sender, e);
    }

    /** Handles one event; a plain Sink passes it on to its own handlers. */
    public void accept(Object sender, ValidationEvent e)
    {
        // Events arriving at a nested plain Sink go on to its own handlers.
        invoke(sender, e);
    }
}
