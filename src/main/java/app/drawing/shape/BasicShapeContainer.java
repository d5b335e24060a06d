/*
 * Exposes a caller-supplied node list as a selector's children and keeps one reader-backed value
 * cell, "Attributes", whose changes go to an offset patcher. The constructor builds the cell and
 * attaches its listener. setPropertyValue later configures a cell by name, and getAttributes reads
 * it back. Children are stored without a parent and get this container as parent each time
 * getChild returns them.
 */
package app.drawing.shape;

import app.convert.Disposable2;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.collections.Attributes;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.Selector2;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.IndexedList;
import a.a.a.x5.collections.KeyValuePair;
import app.codec4.Tag;
import app.codec4.ValueCell;
import app.io.BinaryReader;
import document.serializers.ElementSerializer;

public class BasicShapeContainer extends Selector2 implements Tag {

    private final HashDictionary<String, ValueCell> properties;
    /**
     * Held by reference, so the caller's list and this container see the same additions.
     */
    private final IndexedList<Node2> shapes;

    public BasicShapeContainer(BinaryReader reader, IndexedList<Node2> shapes, ElementSerializer.OffsetPatcher listener) {
        properties = new HashDictionary<>();
        properties.add("Attributes", new ValueCell(reader));

        // Each property reports its value changes to the patcher under its own name.
        HashDictionary.Enumerator iterator = properties.entryIterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair pair = iterator.next();
                ((ValueCell) pair.getValue()).setListener(new BasicShapePropertyListener(this, listener, pair));
            }
        } finally {
            // Runs even if attaching a listener throws, but disposes the iterator only when it is
            // a Disposable2.
            if (ValueConverter.isInstanceOf(iterator, Disposable2.class)) {
                iterator.dispose();
            }
        }

        this.shapes = shapes;
    }

    public final void setPropertyValue(String name, long address, TypeInfo type) {
        properties.get(name).configure(address, type);
    }

    @Override
    public Attributes getAttributes() {
        return (Attributes) properties.get("Attributes").read();
    }

    @Override
    public int addChild(Node2 node) {
        node.setParent(null);
        shapes.add(node);
        // Gives the new node's position when add appends; with two nodes already present this
        // returns 2.
        return getChildCount() - 1;
    }

    @Override
    public Node2 getChild(int index) {
        Node2 value = shapes.get(index);
        value.setParent(this);
        return value;
    }

    @Override
    public int getChildCount() {
        return shapes.size();
    }

}
