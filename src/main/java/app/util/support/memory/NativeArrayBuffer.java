package app.util.support.memory;

import app.util.support.identity.IdentifierValue;

/**
 * A pointer value backed by a managed array whose elements are elementSize bytes wide.
 */
public class NativeArrayBuffer extends IdentifierValue {
    private final int elementSize;

    public NativeArrayBuffer(Object array, int offset, int elementSize) {
        super(array, offset);
        this.elementSize = elementSize;
    }

    public int getElementSize() {
        return this.elementSize;
    }
}
