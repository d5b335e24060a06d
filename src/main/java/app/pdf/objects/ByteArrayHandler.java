/*
 * Empty handler registered in TypeRegistry under the byte[] type key.
 */
package app.pdf.objects;

final class ByteArrayHandler extends TypeRegistry.Handler2<Object> {
    ByteArrayHandler() {
        super((byte) 0);
    }
}
