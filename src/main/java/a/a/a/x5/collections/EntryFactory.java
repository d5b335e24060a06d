/*
 * Supplies a new, empty KeyValuePair on each get call, as a registered factory.
 */
package a.a.a.x5.collections;

import a.a.a.x5.b.a.convert.ValueSupplier;

final class EntryFactory implements ValueSupplier<KeyValuePair> {
    EntryFactory() {
    }

    @Override
    public final Object get() {
        return new KeyValuePair();
    }
}
