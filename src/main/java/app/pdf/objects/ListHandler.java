package app.pdf.objects;

/**
 * Empty handler registered in TypeRegistry under the GrowableList type key.
 */
final class ListHandler extends TypeRegistry.Handler2<Object> {
    ListHandler() {
        super((byte) 0);
    }
}
