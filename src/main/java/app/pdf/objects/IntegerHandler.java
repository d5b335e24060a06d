package app.pdf.objects;

/**
 * Empty handler registered in TypeRegistry under both the int and Integer type keys.
 */
final class IntegerHandler extends TypeRegistry.Handler2<Object> {
    IntegerHandler() {
        super((byte) 0);
    }
}
