/*
 * Adds a float gap to the cell array inherited from CellGroup.
 */
package xfa.geometry;

public class Spacing extends CellGroup {

    private float gap;

    public final float getGap() {
        return gap;
    }

    public final void setGap(float gap) {
        this.gap = gap;
    }

}
