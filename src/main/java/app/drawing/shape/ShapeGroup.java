/*
 * Container element backed by a shared node list and three reader-backed value cells keyed
 * "Attributes", "Clip" and "Hyperlink". At construction each cell is given a listener that patches
 * offsets under its key. Getters read a cell and cast the result, and setters write the cell.
 * getClipGroup and setClipGroup use the "Clip" cell, while getClip and setClip use the "Hyperlink"
 * cell. Children can be appended, inserted at an index or removed, and get this group as parent
 * only when read through getChild.
 */
package app.drawing.shape;

import app.convert.NullArgumentException;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.collections.Attributes;
import a.a.a.x5.b.a.scene.Clip;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.TextGroup;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.IndexedList;
import a.a.a.x5.collections.KeyValuePair;
import app.codec4.Tag;
import app.codec4.ValueCell;
import app.io.BinaryReader;
import document.serializers.ElementSerializer;

public class ShapeGroup extends ContainerElement implements Tag {

    private final HashDictionary<String, ValueCell> properties;
    private final IndexedList<Node2> shapes;

    public ShapeGroup(BinaryReader reader, IndexedList<Node2> shapes, ElementSerializer.OffsetPatcher listener) {
        properties = new HashDictionary<>();
        properties.add("Attributes", new ValueCell(reader));
        properties.add("Clip", new ValueCell(reader));
        // These three keys are the only entries in properties; each accessor below looks one of
        // them up by name.
        properties.add("Hyperlink", new ValueCell(reader));

        // Each property reports its value changes to the patcher under its own name.
        HashDictionary.Enumerator iterator = properties.entryIterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair pair = iterator.next();
                ((ValueCell) pair.getValue()).setListener(new GroupPropertyListener(this, listener, pair));
            }
        } finally {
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
        return getChildCount() - 1;
    }

    @Override
    public Node2 getChild(int index) {
        Node2 value = shapes.get(index);
        value.setParent(this);
        return value;
    }

    @Override
    public TextGroup getClipGroup() {
        return (TextGroup) properties.get("Clip").read();
    }

    @Override
    public void setChild(int index, Node2 value) {
        // A null child is rejected before the list is touched; otherwise the node is stored
        // parentless and inserted at index.
        if (value == null) throw new NullArgumentException();
        value.setParent(null);
        shapes.insert(index, value);
    }

    @Override
    public void removeChild(Node2 node) {
        // Removes the node from the shared list without changing its parent.
        shapes.remove(node);
    }

    @Override
    public int getChildCount() {
        return shapes.size();
    }

    @Override
    public void setClipGroup(TextGroup clip) {
        properties.get("Clip").write(clip);
    }

    @Override
    public Clip getClip() {
        // The Clip value lives in the "Hyperlink" cell, not in "Clip", which holds the clip group.
        return (Clip) properties.get("Hyperlink").read();
    }

    @Override
    public void setClip(Clip value) {
        properties.get("Hyperlink").write(value);
    }

}
