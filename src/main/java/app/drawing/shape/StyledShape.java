/*
 * Text group backed by a shared node list and five reader-backed value cells: "Attributes",
 * "Clip", "Pen", "Brush" and "Hyperlink". At construction each cell gets a listener that reports
 * value changes to the offset patcher under the cell's key. Each accessor pair reads or writes one
 * cell and casts the result it reads: clip uses "Clip", fill uses "Pen" as a DashedStroke, paint
 * uses "Brush", and transform uses "Hyperlink" as a Clip. Children are appended parentless and get
 * this shape as parent when fetched through getChild.
 */
package app.drawing.shape;

import app.convert.Disposable2;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.collections.Attributes;
import a.a.a.x5.b.a.scene.Clip;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.TextGroup;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.IndexedList;
import a.a.a.x5.collections.KeyValuePair;
import app.codec4.Tag;
import app.codec4.ValueCell;
import app.draw.style.Brush;
import app.draw.style.DashedStroke;
import app.io.BinaryReader;
import document.serializers.ElementSerializer;

public class StyledShape extends TextGroup implements Tag {

    private final HashDictionary<String, ValueCell> properties;
    private final IndexedList<Node2> shapes;

    public StyledShape(BinaryReader reader, IndexedList<Node2> shapes, ElementSerializer.OffsetPatcher listener) {
        properties = new HashDictionary<>();
        properties.add("Attributes", new ValueCell(reader));
        properties.add("Clip", new ValueCell(reader));
        properties.add("Pen", new ValueCell(reader));
        properties.add("Brush", new ValueCell(reader));
        // Each accessor looks up one of these five keys, and setPropertyValue configures cells
        // under the same names.
        properties.add("Hyperlink", new ValueCell(reader));

        // Each property reports its value changes to the patcher under its own name.
        HashDictionary.Enumerator iterator = properties.entryIterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair pair = iterator.next();
                ((ValueCell) pair.getValue()).setListener(new StyledShapePropertyListener(this, listener, pair));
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
        // The parent is cleared before storing; the returned index is size minus one, e.g. 0 for
        // the first child when add appends.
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
    public TextGroup getClip() {
        return (TextGroup) properties.get("Clip").read();
    }

    @Override
    public int getChildCount() {
        return shapes.size();
    }

    @Override
    public void setClip(TextGroup value) {
        properties.get("Clip").write(value);
    }

    @Override
    public DashedStroke getFill() {
        // Fill is stored under "Pen" and read back as a DashedStroke; a value of another type in
        // that cell fails this cast.
        return (DashedStroke) properties.get("Pen").read();
    }

    @Override
    public void setFill(DashedStroke value) {
        properties.get("Pen").write(value);
    }

    @Override
    public Brush getPaint() {
        return (Brush) properties.get("Brush").read();
    }

    @Override
    public void setPaint(Brush value) {
        properties.get("Brush").write(value);
    }

    @Override
    public Clip getTransform() {
        // The transform is kept in the "Hyperlink" cell and is typed as Clip.
        return (Clip) properties.get("Hyperlink").read();
    }

    @Override
    public void setTransform(Clip value) {
        properties.get("Hyperlink").write(value);
    }

}
