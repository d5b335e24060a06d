package app.pdf.objects;

/**
 * Empty handler registered in TypeRegistry under the HashDictionary type key.
 */
final class DictionaryHandler extends TypeRegistry.Handler2<Object> {
    DictionaryHandler() {
        super((byte) 0);
    }
}
