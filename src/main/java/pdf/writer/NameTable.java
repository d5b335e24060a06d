/*
 * Holds named entries in a growable list and looks them up without regard to case, by comparing
 * each entry's cached hash of its upper-cased key with the hash of the upper-cased query. The
 * collection methods delegate to the list. Lookup is a linear scan, and two names whose
 * upper-cased hashes collide are treated as the same name.
 */
package pdf.writer;

import a.a.a.x5.b.a.array.ArrayUtil;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import app.collections.Buffer2;
import app.collections.Cursor2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.GrowableList;
import java.util.Iterator;

public class NameTable implements Buffer2 {

    /**
     * Returns the first entry whose hash matches, or null; the enumerator is disposed in finally
     * even when the scan stops early.
     */
    private Entry findEntry(String str) {
        Entry result = null;
        final GrowableList.Enumerator<Entry> enumerator = entries.cursor();
        try {
            while (enumerator.hasNext()) {
                final Entry local = enumerator.next();
                if (local.hashCode() == StringUtils2.toUpperCurrent(str).hashCode()) {
                    result = local;
                    break;
                }
            }
        }
        finally {
            if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }
        return result;
    }

    @Override
    public void copyTo(SystemArray buffer, int off) {
        entries.copyTo(buffer, off);
    }

    public boolean contains(String str) {
        return findEntry(str) != null;
    }

    @Override
    public Cursor2 cursor() {
        return entries.cursor();
    }

    @Override
    public Iterator iterator() {
        return cursor();
    }

    /**
     * The name must be present: a missing name makes findEntry return null, and getSlot on it
     * throws NullPointerException.
     */
    public int slotOf(String str) {
        return findEntry(str).getSlot();
    }

    private GrowableList<Entry> entries = new GrowableList<Entry>();

    @Override
    public Object self() {
        return entries.getSyncRoot();
    }

    @Override
    public int size() {
        return entries.size();
    }

    static class Entry {

        public final int getSlot() {
            return slot;
        }

        private int slot;

        @Override
        public boolean equals(Object value) {
            final Entry e = ValueConverter.coerce(value, Entry.class);
            boolean result;
            if (ArrayUtil.referenceEquals(null, e)) {
                result = false;
            }
            else if (ArrayUtil.referenceEquals(this, e)) {
                result = true;
            }
            else {
                // Distinct entries are equal when their hashes match, consistent with the
                // hash-based lookup in findEntry.
                result = hashCode() == e.hashCode();
            }
            return result;
        }

        @Override
        public int hashCode() {
            // The hash of the upper-cased key is computed lazily and cached.
            if (cachedHash == -1) {
                cachedHash = StringUtils2.toUpperCurrent(key).hashCode();
            }
            return cachedHash;
        }

        /**
         * -1 marks the hash as not yet computed, so a key whose hash is -1 is recomputed on every
         * call.
         */
        private int cachedHash = -1;

        private String key;
    }
}
