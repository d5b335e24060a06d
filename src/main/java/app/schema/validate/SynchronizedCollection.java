package app.schema.validate;

import a.a.a.x5.b.a.array.SystemArray;
import app.collections.Buffer2;
import app.collections.Traversable;
import java.util.Iterator;

@Deprecated
public final class SynchronizedCollection implements Buffer2, Traversable {
    public final TreeNode listeners = new TreeNode();
    private BaseCollection delegate;

    /**
     * The delegate's errors are routed back through this wrapper by the SelfListener.
     */
    public SynchronizedCollection(ContextHolder parse) {
        this(new BaseCollection(parse));
        this.delegate.errorHandlers.add(new SelfListener(this));
    }

    private SynchronizedCollection(BaseCollection nodeset) {
        this.delegate = nodeset;
    }

    // Hands the event to the listeners; without listeners an event of severity 0 is thrown.
    static void dispatchError(SynchronizedCollection collection, Object sender, ErrorEventArgs args) {
        TreeNode listeners = collection.listeners;
        if (listeners != null && listeners.hasHandlers()) {
            collection.listeners.invoke(sender, args);
            return;
        }
        // With no listeners, severity 0 is thrown and all other severities are dropped.
        if (args.getSeverity() == 0) {
            throw args.getException();
        }
    }

    @Override
    public final void copyTo(SystemArray xNodes, int startIndex) {
        // copyTo locks the delegate. The iterator, cursor and size do not.
        synchronized (this.delegate) {
            this.delegate.copyInto(xNodes, startIndex);
        }
    }

    @Override
    public final Iterator iterator() {
        return cursor();
    }

    @Override
    public final NodeIterator cursor() {
        return new NodeIterator(this.delegate.enumerate());
    }

    @Override
    public final Object self() {
        return this;
    }

    final BaseCollection getDelegate() {
        return this.delegate;
    }

    @Override
    public final int size() {
        return this.delegate.count();
    }
}
