/*
 * Wraps given entries and views the list that getOrCreate returns under RunArray as
 * TextFrameProperties items; a listener on that typed list makes each reported change call
 * notifyChanged here.
 */
package app.style.sheet;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import app.pdf.objects.PdfDictionary;
import app.pdf.objects.TypedObjectList;

public class ShapeRunProperties extends PdfDictionary {
    private TypedObjectList<TextFrameProperties> shapeRuns;

    public ShapeRunProperties(HashDictionary<String, Object> entries) {
        super(entries);
        shapeRuns = new TypedObjectList<>(TextFrameProperties.class, getOrCreate(GrowableList.class, "RunArray"));
        registerCallbacks();
    }

    private void registerCallbacks() {
        shapeRuns.listeners.append(new ShapeRunChangeAdapter(this));
    }
}
