/*
 * Builds a dictionary whose Base entry holds the entries of a fresh TransformProperties, plus a
 * BoxBounds list when the rectangle is not empty. A listener on the base makes base changes call
 * notifyChanged on this box.
 */
package app.style.sheet;

import a.a.a.x5.collections.GrowableList;
import app.imaging.IntRect;
import app.pdf.objects.PdfDictionary;
import app.pdf.objects.TypeRegistry;

public class BoxProperties extends PdfDictionary {
    private PdfDictionary base;
    private int version;

    public BoxProperties(IntRect bounds) {
        base = new TransformProperties();
        put("Base", base.getEntries());
        // An empty rectangle leaves BoxBounds unset; otherwise a 40 by 30 rectangle gives 0, 0,
        // 40, 30, with the first two values fixed at zero.
        if (!bounds.isEmpty()) {
            GrowableList<Double> boxBounds = new GrowableList<Double>();
            boxBounds.add(0.0d);
            boxBounds.add(0.0d);
            boxBounds.add((double) bounds.width());
            boxBounds.add((double) bounds.height());
            setBoxBounds(boxBounds);
        }
        version = 1;
        registerCallbacks();
    }

    private void registerCallbacks() {
        base.listeners.append(new BoxBaseChangeAdapter(this));
    }

    public final void setBoxBounds(GrowableList<Double> val) {
        put("BoxBounds", TypeRegistry.copyInto(getOrCreate(GrowableList.class, "BoxBounds"), val));
    }
}
