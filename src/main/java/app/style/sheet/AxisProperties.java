/*
 * Holds two number lists, Axis and XY. One constructor wraps given entries, and the other seeds
 * Axis with 1.0, 1.0, 1.0 and XY with 0.0, 0.0 through the setters.
 */
package app.style.sheet;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import app.pdf.objects.PdfDictionary;
import app.pdf.objects.TypeRegistry;

public final class AxisProperties extends PdfDictionary {
    public AxisProperties(HashDictionary<String, Object> entries) {
        super(entries);
    }

    public AxisProperties() {
        GrowableList<Double> axes = new GrowableList<Double>();
        axes.add(1.0d);
        axes.add(1.0d);
        axes.add(1.0d);
        setAxis(axes);
        GrowableList<Double> xy = new GrowableList<Double>();
        xy.add(0.0d);
        xy.add(0.0d);
        setXY(xy);
    }

    /**
     * Passes val, together with the list that getOrCreate returns for Axis, to
     * TypeRegistry.copyInto and stores the result under Axis; setXY does the same for XY.
     */
    public final void setAxis(GrowableList<Double> val) {
        put("Axis", TypeRegistry.copyInto(getOrCreate(GrowableList.class, "Axis"), val));
    }

    public final void setXY(GrowableList<Double> val) {
        put("XY", TypeRegistry.copyInto(getOrCreate(GrowableList.class, "XY"), val));
    }
}
