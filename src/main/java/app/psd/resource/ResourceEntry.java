/*
 * Base for a keyed value: the key is fixed at construction, and subclasses supply the data size
 * and body bytes; write emits the body alone, and writeWithKey writes the key first.
 */
package app.psd.resource;

import app.convert.NullArgumentException;
import app.imaging.SeekableStream;

public abstract class ResourceEntry {

    private ClassIdentifier key;

    public ResourceEntry(ClassIdentifier keyName) {
        if (keyName == null) {
            throw new NullArgumentException("keyName");
        }
        key = keyName;
    }

    /**
     * Four bytes plus the key's size, which already includes its own length field.
     */
    public int getTotalSize() {
        int size = 4;
        if (key != null) {
            size += key.getSize();
        }
        return size;
    }

    public abstract int getDataSize();

    public final void write(SeekableStream stream) {
        writeBody(stream);
    }

    protected abstract void writeBody(SeekableStream stream);

    public final ClassIdentifier getKey() {
        return key;
    }

    public final void writeWithKey(SeekableStream stream) {
        key.write(stream);
        writeBody(stream);
    }
}
