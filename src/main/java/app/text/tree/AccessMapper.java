/*
 * Mapper that deep-copies a value through the cursor factory's copy; ObjectCursor.getObject uses
 * it.
 */
package app.text.tree;

final class AccessMapper extends ObjectCursor.Mapper {

    private ObjectCursor cursor;

    AccessMapper(ObjectCursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public final Object apply(Object value) { return cursor.factory.copy(value); }

}
