/*
 * Supplies a new FloatPoint from its no-argument constructor on each get call.
 */
package a.a.a.x5.b.a.paint;

import a.a.a.x5.b.a.convert.ValueSupplier;

final class StringFormatFactory implements ValueSupplier<FloatPoint> {
    @Override
    public FloatPoint get() {
        return new FloatPoint();
    }
}
