/*
 * Supplies a new empty PageEntry on each get call.
 */
package a.a.a.x5.b.a.decode2;

import a.a.a.x5.b.a.convert.ValueSupplier;

final class PageEntryFactory implements ValueSupplier<PageEntry> {
    @Override
    public final Object get() {
        return new PageEntry();
    }
}
