/*
 * A ValueSupplier whose get returns a new VObject on every call.
 */
package fenroro;

import a.a.a.x5.b.a.convert.ValueSupplier;

final class VObjectFactory implements ValueSupplier<VObject> {
    VObjectFactory() {
    }

    @Override
    public final Object get() {
        return new VObject();
    }
}
