/*
 * Gives a Drawing, built from FloatSize.EMPTY.copy() and the given zIndex, a caller-supplied child
 * list and one reader-backed "Attributes" value cell. The cell reports its changes to the offset
 * patcher through a listener bound to its entry. setPropertyValue configures the cell by name and
 * getAttributes casts what it reads. Children can be appended, fetched or all cleared at once.
 */
package app.drawing.shape;

import app.convert.Disposable2;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatSize;
import app.collections.Attributes;
import a.a.a.x5.b.a.scene.Drawing;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.IndexedList;
import a.a.a.x5.collections.KeyValuePair;
import app.codec4.Tag;
import app.codec4.ValueCell;
import app.io.BinaryReader;
import document.serializers.ElementSerializer;

public class ClearableShapeContainer extends Drawing implements Tag {

    private final HashDictionary<String, ValueCell> properties;
    private final IndexedList<Node2> shapes;

    public ClearableShapeContainer(BinaryReader reader, IndexedList<Node2> shapes, ElementSerializer.OffsetPatcher listener, int zIndex) {
        super(FloatSize.EMPTY.copy(), zIndex);

        properties = new HashDictionary<>();
        properties.add("Attributes", new ValueCell(reader));

        // Each property reports its value changes to the patcher under its own name.
        HashDictionary.Enumerator iterator = properties.entryIterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair pair = iterator.next();
                ((ValueCell) pair.getValue()).setListener(new ClearableShapePropertyListener(this, listener, pair));
            }
        } finally {
            // Disposal happens even when attaching a listener fails, and only for a Disposable2
            // iterator.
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
        // Nodes are kept parentless in the list; getChild assigns this container as parent on
        // every read.
        node.setParent(null);
        shapes.add(node);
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

    @Override
    public void clearChildren() {
        // Empties the list shared with the caller, so the caller's reference sees it empty too; no
        // parent links are reset.
        shapes.clear();
    }

}
