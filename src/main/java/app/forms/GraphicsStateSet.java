/*
 * Groups four graphics states, named first to fourth, with a scale value. isConsistent reports
 * true only when all four are present and share the same line width, color and doubled flag.
 * getValue2 builds a new set holding copies of whichever states are present.
 */
package app.forms;

import app.convert.ValueSupplier;
import app.value.ValueConverter;

public final class GraphicsStateSet implements ValueSupplier {
    private GraphicsState first;
    private GraphicsState second;
    private GraphicsState third;
    private double scale;
    private GraphicsState fourth;

    public final GraphicsState getFirst() {
        return first;
    }

    public final GraphicsState getSecond() {
        return second;
    }

    public final GraphicsState getThird() {
        return third;
    }

    public final double getScale() {
        return scale;
    }

    public final GraphicsState getFourth() {
        return fourth;
    }

    /*package*/ final boolean isConsistent() {
        //It means all graphics state are equivalents
        return getFourth() != null && getFirst() != null && getSecond() != null && getThird() != null
                && getFourth().getLineWidth() == getFirst().getLineWidth()
                && getSecond().getLineWidth() == getThird().getLineWidth()
                && getFourth().getLineWidth() == getSecond().getLineWidth()
                && Color2.equalColors(getFourth().getColor(), getFirst().getColor())
                && Color2.equalColors(getSecond().getColor(), getThird().getColor())
                && Color2.equalColors(getFourth().getColor(), getSecond().getColor())
                && getFourth().isDoubled() == getFirst().isDoubled()
                && getSecond().isDoubled() == getThird().isDoubled()
                && getFourth().isDoubled() == getSecond().isDoubled();
    }

    /**
     * The setters store the given reference as is, so later changes to that state are seen through
     * this set.
     */
    public final void setFirst(GraphicsState value) {
        first = value;
    }

    public final void setSecond(GraphicsState value) {
        second = value;
    }

    public final void setThird(GraphicsState value) {
        third = value;
    }

    public final void setFourth(GraphicsState value) {
        fourth = value;
    }

    @Override
    public final Object getValue2() {
        // Each slot is copied only when non-null, so an empty slot stays null in the copy. The
        // Object returned by each state's getValue2 goes through coerceTo to obtain a
        // GraphicsState. scale is not carried over and stays 0.
        GraphicsStateSet graphicsStateSet = new GraphicsStateSet();
        if (getSecond() != null)
            graphicsStateSet.setSecond(ValueConverter.coerceTo(getSecond().getValue2(), GraphicsState.class));
        if (getThird() != null)
            graphicsStateSet.setThird(ValueConverter.coerceTo(getThird().getValue2(), GraphicsState.class));
        if (getFourth() != null)
            graphicsStateSet.setFourth(ValueConverter.coerceTo(getFourth().getValue2(), GraphicsState.class));
        if (getFirst() != null)
            graphicsStateSet.setFirst(ValueConverter.coerceTo(getFirst().getValue2(), GraphicsState.class));
        return graphicsStateSet;
    }
}
