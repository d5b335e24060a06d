/*
 * Holds six int identifiers, each 0 until set. screenId has a setter but no getter, so it can only
 * be read back through toString. toString lists all six fields through formatMessage, in
 * declaration order, as placeholders {0} to {5}.
 */
package model;

import a.a.a.x5.b.a.array.StringUtils2;

public class LineStyle {

    private int lineStyleId;
    private int screenId;
    private int colorId;
    private int arrowHeadsId;
    private int penId;
    private int dashArrayId;

    public final int getLineStyleId() {
        return lineStyleId;
    }

    public final void setLineStyleId(int lineStyleId) {
        this.lineStyleId = lineStyleId;
    }

    public final void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public final int getColorId() {
        return colorId;
    }

    public final void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public final int getArrowHeadsId() {
        return arrowHeadsId;
    }

    public final void setArrowHeadsId(int arrowHeadsId) {
        this.arrowHeadsId = arrowHeadsId;
    }

    public final int getPenId() {
        return penId;
    }

    public final void setPenId(int penId) {
        this.penId = penId;
    }

    public final int getDashArrayId() {
        return dashArrayId;
    }

    public final void setDashArrayId(int dashArrayId) {
        this.dashArrayId = dashArrayId;
    }

    @Override
    public String toString() {
        return StringUtils2.formatMessage("[LineStyleId: {0}, ScreenId: {1}, ColorId: {2}, ArrowHeadsId: {3}, PenId: {4}, DashArrayId: {5}]",
                lineStyleId, screenId, colorId, arrowHeadsId, penId, dashArrayId);
    }
}
