/*
 * Chains three entry points: accept calls invoke, which casts the value to T unchecked and passes
 * it to onValueChanged. Because of erasure a wrong type fails only where an override uses T, and
 * overriding one method cuts the chain there.
 */
package a.a.a.x5.b.a.array;

/**
 * A callback that takes one value (Action&lt;T&gt;). Subclasses implement it under one of its names
 * (accept, invoke, onValueChanged); each name leads to the next.
 */
public abstract class Action<T> {
    protected Action() {
    }

    public void accept(Object value) {
        invoke(value);
    }

    public void invoke(Object value) {
        onValueChanged((T) value);
    }

    /** The last name: a callback that overrides none of them does nothing with the value. */
    public void onValueChanged(T value) {
    }
}
