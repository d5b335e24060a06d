/*
 * Binds a ShapeRunProperties to the dictionary that getOrCreate returns under Shapes, and
 * registers an adapter so that changes inside it surface as notifyChanged on this object.
 */
package app.style.sheet;

import a.a.a.x5.collections.HashDictionary;
import app.pdf.objects.PdfDictionary;

public class ShapesProperties extends PdfDictionary {
    private ShapeRunProperties shapes;

    public ShapesProperties(HashDictionary<String, Object> entries) {
        super(entries);
        shapes = new ShapeRunProperties(getOrCreate(HashDictionary.class, "Shapes"));
        registerCallbacks();
    }

    private void registerCallbacks() {
        shapes.listeners.append(new ShapesChangeAdapter(this));
    }
}
