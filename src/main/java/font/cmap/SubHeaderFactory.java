/*
 * Supplies new, empty MixedByteCmap.SubHeader instances to ValueConverter.
 */
package font.cmap;

import a.a.a.x5.b.a.convert.ValueSupplier;

final class SubHeaderFactory implements ValueSupplier<MixedByteCmap.SubHeader> {

    @Override
    public final Object get() {
        return new MixedByteCmap.SubHeader();
    }
}
