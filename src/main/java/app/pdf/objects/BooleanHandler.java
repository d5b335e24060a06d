/*
 * Empty handler registered in TypeRegistry under both the boolean and Boolean type keys.
 */
package app.pdf.objects;

final class BooleanHandler extends TypeRegistry.Handler2<Object> {
    BooleanHandler() {
        super((byte) 0);
    }
}
