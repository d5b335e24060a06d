/*
 * Maps an Integer index to the owning PersistentList's element through get, for that list's
 * index-range enumerator.
 */
package app.codec4;

import xmp.core.generic.Function2;

final class ElementMapper<T> extends Function2<Integer, T> {

    private PersistentList<T> owner;

    ElementMapper(PersistentList<T> owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object value) {
        return owner.get((Integer) value);
    }

}
