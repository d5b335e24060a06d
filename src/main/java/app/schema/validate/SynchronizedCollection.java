/*
 * Wraps a BaseCollection and exposes it as a buffer and a traversable sequence, routing the
 * delegate's errors to its own listeners. The public constructor registers a SelfListener on the
 * delegate's error handlers, while the private one only stores the delegate.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.SystemArray;
import app.collections.Buffer2;
import app.collections.Traversable;
import java.util.Iterator;

@Deprecated
public final class SynchronizedCollection implements Buffer2, Traversable {
    public final TreeNode listeners = new TreeNode();
    private BaseCollection delegate;

    public SynchronizedCollection(ContextHolder parse) {
        this(new BaseCollection(parse));
        this.delegate.errorHandlers.addChild(new SelfListener(this));
    }

    private SynchronizedCollection(BaseCollection nodeset) {
        this.delegate = nodeset;
    }

    // Hands the event to the listeners; without listeners an event of severity 0 is thrown.
    static void dispatchError(SynchronizedCollection collection, Object sender, ParseContext3 args) {
        TreeNode listeners = collection.listeners;
        if (listeners != null && listeners.hasChildren()) {
            collection.listeners.evaluateChildren(sender, args);
            return;
        }
        // When nobody listens, events of any other depth return without effect.
        if (args.getDepth() == 0) {
            throw args.getConfig();
        }
    }

    @Override
    public final void copyTo(SystemArray xNodes, int startIndex) {
        // Only copyTo holds the delegate's monitor; cursor and size read the delegate without
        // locking.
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
        // Each call wraps a fresh enumeration of the delegate.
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
