package app.pdf.objects;

/**
 * Empty handler registered in TypeRegistry under both the float and Float type keys.
 */
final class FloatHandler extends TypeRegistry.Handler2<Object> {
    FloatHandler() {
        super((byte) 0);
    }
}
