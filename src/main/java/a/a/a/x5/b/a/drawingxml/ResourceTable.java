/*
 * Keeps binary resources as id and byte-array pairs so they can be referenced by id and written
 * once in a "Resources" block. getOrAddId reuses the id of any entry with equal bytes and
 * otherwise assigns the next sequential id. add and addResource take the id from the caller.
 * writeResources emits every entry in insertion order as base64 text, and getData looks an entry
 * up by id.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.array.ConvertUtil;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;

public class ResourceTable {
    private SerializationContext owner;
    private GrowableList<ResourceEntry> entries = new GrowableList<ResourceEntry>();
    /**
     * Ids handed out by getOrAddId start at 1 and increase by one per new entry. add leaves this
     * counter unchanged.
     */
    private int nextId = 1;

    public ResourceTable(SerializationContext owner) {
        this.owner = owner;
    }

    static final class ResourceEntry {
        private final int id;
        private final byte[] data;
        /**
         * Stays 0 when the data is null, since no hash is computed then.
         */
        private int hash;

        public ResourceEntry(int id, byte[] data) {
            this.id = id;
            this.data = data;
            if (data != null) {
                hash = hashOf(data);
            }
        }

        public final int getHash() {
            return hash;
        }

        public final int getId() {
            return id;
        }

        public final byte[] getData() {
            return data;
        }
    }

    /**
     * Returns the first entry in insertion order whose id matches, or false with null in the slot.
     */
    private boolean findById(int id, ResourceEntry[] entry) {
        GrowableList.Enumerator<ResourceEntry> iterator = entries.getEnumerator();
        try {
            while (iterator.hasNext()) {
                ResourceEntry resourceEntry = iterator.next();
                if (resourceEntry.getId() == id) {
                    entry[0] = resourceEntry;
                    return true;
                }
            }
        } finally {
            // The enumerator is disposed only when it implements Disposable2.
            if (ValueConverter.isInstance(iterator, Disposable2.class)) {
                iterator.dispose();
            }
        }
        entry[0] = null;
        return false;
    }

    private boolean findByData(byte[] data, ResourceEntry[] entry) {
        int hash = hashOf(data);
        GrowableList.Enumerator<ResourceEntry> iterator = entries.getEnumerator();
        try {
            // entries are matched by content hash, then by the bytes themselves
            while (iterator.hasNext()) {
                ResourceEntry resourceEntry = iterator.next();
                // The hash comparison is a cheap filter; Arrays.equals decides, so two arrays that
                // only share a hash are not merged.
                if (resourceEntry.getHash() == hash && java.util.Arrays.equals(resourceEntry.getData(), data)) {
                    entry[0] = resourceEntry;
                    return true;
                }
            }
        } finally {
            if (ValueConverter.isInstance(iterator, Disposable2.class)) {
                iterator.dispose();
            }
        }
        entry[0] = null;
        return false;
    }

    private static int hashOf(final byte[] data) {
        // The hash of the bytes' contents, so equal data gives equal hashes.
        return java.util.Arrays.hashCode(data);
    }

    /**
     * Returns the id of an entry with the same content, or else registers the data under the
     * next id. Example: two different arrays and then a repeat of the first give 1, 2, 1.
     */
    public int getOrAddId(byte[] data) {
        ResourceEntry[] resource = new ResourceEntry[]{
                null
        };
        if (findByData(data, resource)) {
            return resource[0].getId();
        }
        ResourceEntry entry = new ResourceEntry(nextId++, data);
        entries.add3(entry);
        return entry.getId();
    }

    final void writeResources() {
        // Nothing is written when the table is empty, and also when the owner is not an
        // ElementContext, since only that context has a writer.
        if (entries.size() == 0) {
            return;
        }
        ElementContext context = ValueConverter.coerce(owner, ElementContext.class);
        if (context == null) {
            return;
        }
        ObjectWriter writer = context.getWriter();
        writer.begin("Resources");
        GrowableList.Enumerator<ResourceEntry> iterator = entries.getEnumerator();
        try {
            while (iterator.hasNext()) {
                ResourceEntry entry = iterator.next();
                writer.begin("Resource");
                writer.writeInt("Id", entry.getId());
                // Each entry writes its "Id" and then its bytes as base64 text in the element's
                // value.
                writer.writeValue(ConvertUtil.toBase64String(entry.getData()));
                writer.end();
            }
        } finally {
            if (ValueConverter.isInstance(iterator, Disposable2.class)) {
                iterator.dispose();
            }
        }
        writer.end();
    }

    public void addResource(int id, byte[] data) {
        add(id, data);
    }

    public void add(int id, byte[] data) {
        entries.add3(new ResourceEntry(id, data));
    }

    /**
     * Throws ArgumentException naming the key when no entry has that id.
     */
    public byte[] getData(int key) {
        ResourceEntry[] val = new ResourceEntry[]{
                null
        };
        if (findById(key, val)) {
            return val[0].getData();
        }
        throw new ArgumentException(StringUtils2.formatMessage("Key '{0}' is not found.", key));
    }
}
