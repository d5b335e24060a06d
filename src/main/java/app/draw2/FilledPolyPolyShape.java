/*
 * A ShapeBase record with type id 84 that reports fill as supported.
 */
package app.draw2;

public final class FilledPolyPolyShape extends ShapeBase {
    @Override
    protected final boolean supportsFill() {
        return true;
    }

    @Override
    public final int getTypeId() {
        return 84;
    }
}
