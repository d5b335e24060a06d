/*
 * Holds named long values in an Attributes map, optionally seeded by copying every entry of
 * another LongAttributes, and reads them back through getLong.
 */
package app.attr;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.collections.Attributes;
import app.collections.Buffer2;
import app.collections.CultureComparer;
import app.collections.CultureHashCodeProvider;

import java.util.Iterator;

public class LongAttributes {
    private Attributes map;

    public LongAttributes(final Object attributes) {
        this.map = new Attributes(CultureHashCodeProvider.getInvariant(), CultureComparer.getDefault());
        // Null, or an object that fails the LongAttributes type check, leaves the new map empty.
        if (null != attributes && ValueConverter.isInstanceOfType(attributes, LongAttributes.class)) {
            final LongAttributes la = (LongAttributes) attributes;
            final Buffer2 keys = la.map.keys();
            final Iterator<String> i = keys.iterator();
            while (i.hasNext()) {
                final String key = i.next();
                final Object value = la.map.get(key);
                this.map.put(key, value);
            }
        }
    }

    public long getLong(final String name) {
        Object value = this.map.get(name);
        // A missing name falls back to the "*" entry; the fixed default below is returned only
        // when that entry is also absent.
        if (value == null) {
            value = this.map.get("*");
        }
        if (value == null) {
            return ValueConverter.toUnsignedLongByType(2, 9);
        }
        return ValueConverter.castNonNull(value, Long.TYPE);
    }
}
