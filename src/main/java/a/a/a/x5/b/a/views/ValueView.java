package a.a.a.x5.b.a.views;

/**
 * A view over a given array object.
 */
public final class ValueView extends ListView {
    private final Object value;

    public ValueView(Object value, int start, int end) {
        super(start, end);
        this.value = value;
    }

    @Override
    public final ListView sliceFrom(int offset) {
        // end is a count, so moving start forward by offset shrinks it by offset; sliceTo replaces
        // the count.
        return new ValueView(value, start + offset, end - offset);
    }

    /** Returns the wrapped object. */
    @Override
    public final Object getData() {
        return value;
    }

    @Override
    public final ListView sliceTo(int end) {
        return new ValueView(value, start, end);
    }

    /** Returns the wrapped array. */
    @Override
    public final Object getArray() {
        // Returns the same object as getData.
        return value;
    }
}
