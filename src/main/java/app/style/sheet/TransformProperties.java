/*
 * Holds three two-number lists, TransformPoint0 to TransformPoint2; each setter stores what
 * TypeRegistry.copyInto returns for val and the list that getOrCreate yields under that key.
 */
package app.style.sheet;

import a.a.a.x5.collections.GrowableList;
import app.pdf.objects.PdfDictionary;
import app.pdf.objects.TypeRegistry;

public class TransformProperties extends PdfDictionary {
    private int mode;

    public TransformProperties() {
        mode = 1;
        // Taken in order as matrix rows, the defaults 1, 0 / 0, 1 / 0, 0 form the identity with
        // zero translation.
        GrowableList<Double> transformPoint0 = new GrowableList<Double>();
        transformPoint0.add(1.0d);
        transformPoint0.add(0.0d);
        setTransformPoint0(transformPoint0);
        GrowableList<Double> transformPoint1 = new GrowableList<Double>();
        transformPoint1.add(0.0d);
        transformPoint1.add(1.0d);
        setTransformPoint1(transformPoint1);
        GrowableList<Double> transformPoint2 = new GrowableList<Double>();
        transformPoint2.add(0.0d);
        transformPoint2.add(0.0d);
        setTransformPoint2(transformPoint2);
    }

    /**
     * List length is not checked here, so a caller can pass more or fewer than two values.
     */
    public final void setTransformPoint0(GrowableList<Double> val) {
        put("TransformPoint0", TypeRegistry.copyInto(getOrCreate(GrowableList.class, "TransformPoint0"), val));
    }

    public final void setTransformPoint1(GrowableList<Double> val) {
        put("TransformPoint1", TypeRegistry.copyInto(getOrCreate(GrowableList.class, "TransformPoint1"), val));
    }

    public final void setTransformPoint2(GrowableList<Double> val) {
        put("TransformPoint2", TypeRegistry.copyInto(getOrCreate(GrowableList.class, "TransformPoint2"), val));
    }
}
