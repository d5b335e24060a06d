/*
 * Adapts a SynchronizedCollection to the listener role: evaluateChildren forwards the sender and
 * event unchanged to the static dispatchError along with the owning collection.
 */
package app.schema.validate;

/**
 * Handler a SynchronizedCollection adds to the schema set it wraps: each error of the set is
 * passed on to the collection's own listeners (see SynchronizedCollection.dispatchError).
 */
final class SelfListener extends TreeNode {
    private final SynchronizedCollection owner;

    SelfListener(SynchronizedCollection owner) {
        this.owner = owner;
    }

    @Override
    public void evaluateChildren(Object sender, ParseContext3 e) {
        SynchronizedCollection.dispatchError(owner, sender, e);
    }
}
