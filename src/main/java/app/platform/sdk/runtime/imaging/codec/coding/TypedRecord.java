/*
 * Mutable box for a single value: every holder of the same TypedRecord sees a value stored by
 * another holder through setValue, and that value may be null.
 */
package app.platform.sdk.runtime.imaging.codec.coding;

/**
 * A mutable cell holding one value, so a coding context can be passed by reference and updated in
 * place by the decoder.
 */
public class TypedRecord<T> {
    private T value;

    public TypedRecord(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
