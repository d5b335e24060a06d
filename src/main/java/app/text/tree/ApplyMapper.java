/*
 * Mapper that duplicates a single node through the factory's createNode; ObjectCursor.getNode uses
 * it.
 */
package app.text.tree;

final class ApplyMapper extends ObjectCursor.Mapper {

    private ObjectCursor cursor;

    ApplyMapper(ObjectCursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public final Object apply(Object value) { return cursor.factory.createNode(value); }

}
