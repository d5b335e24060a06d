package app.pdf.objects;

/**
 * Empty handler registered in TypeRegistry under the NamedRef type key.
 */
final class ObjectHandler extends TypeRegistry.Handler2<Object> {
    ObjectHandler() {
        super((byte) 0);
    }
}
