package app.pdf.objects;

/**
 * Empty handler registered in TypeRegistry under the String type key.
 */
final class StringHandler extends TypeRegistry.Handler2<Object> {
    StringHandler() {
        super((byte) 0);
    }
}
