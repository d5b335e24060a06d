/*
 * Groups the fill and outline path data of a custom line cap. Either one may stay null until set,
 * so readers must check before use.
 */
package app.model;

/**
 * EmfPlusCustomLineCapOptionalData: the fill and outline paths of a custom line cap.
 */
public class LineCapOptionalData {
    private FillPathData fillData;
    private OutlinePathData outlineData;

    public LineCapOptionalData() {
    }

    public final FillPathData getFillData() {
        return this.fillData;
    }

    public final void setFillData(FillPathData value) {
        this.fillData = value;
    }

    public final OutlinePathData getOutlineData() {
        return this.outlineData;
    }

    public final void setOutlineData(OutlinePathData value) {
        this.outlineData = value;
    }
}
