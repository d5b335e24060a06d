package app.pdf.objects;

/**
 * Empty handler registered in TypeRegistry under both the double and Double type keys.
 */
final class DoubleHandler extends TypeRegistry.Handler2<Object> {
    DoubleHandler() {
        super((byte) 0);
    }
}
