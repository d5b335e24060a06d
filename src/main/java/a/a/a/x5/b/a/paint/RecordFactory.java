/*
 * Supplies a new default ColorValue on each call to get.
 */
package a.a.a.x5.b.a.paint;

import a.a.a.x5.b.a.convert.ValueSupplier;

final class RecordFactory implements ValueSupplier<ColorValue> {
    @Override public final Object get() {
        return new ColorValue();
    }
}
