/*
 * Resource entry that keeps its child entries in a GrowableList and writes them as a fixed tag, a
 * four-byte count and then each child's write output. setElements replaces the list's contents
 * from an array, and getElements returns an array from toArray rather than the list itself.
 */
package a.a.a.x5.values;

import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.GrowableList;

public final class SetValue extends ResourceEntry {
    /**
     * The list object never changes; setElements clears and refills it, and null input leaves it
     * empty.
     */
    private final GrowableList<ResourceEntry> elements = new GrowableList<>();

    public SetValue(ClassIdentifier classID) {
        super(classID);
    }

    public static SetValue create(ClassIdentifier classID, ResourceEntry[] elements) {
        SetValue setValue = new SetValue(classID);
        setValue.setElements(elements);
        return setValue;
    }

    @Override // app.psd.resource.ResourceEntry
    public final int getDataSize() {
        // Starts from three fixed four-byte words plus the key string's length, then adds each
        // child's getDataSize() minus its key's getSize(); with no children the result is 12 plus
        // the key length.
        int length = 4 + getKey().asString().length() + 4 + 4;
        GrowableList.Enumerator<ResourceEntry> enumeratorA = this.elements.enumerator();
        try {
            while (enumeratorA.hasNext()) {
                ResourceEntry resourceEntryNext = enumeratorA.next();
                length += resourceEntryNext.getDataSize() - resourceEntryNext.getKey().getSize();
            }
            return length;
        } finally {
            // Runs in finally, so the enumerator is disposed even if a child's size throws, but
            // only when ValueConverter.isIteratorOf reports it as Disposable2.
            if (ValueConverter.isIteratorOf(enumeratorA, Disposable2.class)) {
                enumeratorA.dispose();
            }
        }
    }

    @Override // app.psd.resource.ResourceEntry
    protected final void writeBody(SeekableStream m) {
        m.writeBytes(BigEndianCodec.intToBytes(1449938035));
        m.writeBytes(BigEndianCodec.intToBytes(this.elements.size()));
        // Iterates the array from getElements, while the count written just before comes from the
        // list's size.
        for (ResourceEntry resourceEntry : getElements()) {
            resourceEntry.write(m);
        }
    }

    public final ResourceEntry[] getElements() {
        return this.elements.toArray(new ResourceEntry[0]);
    }

    public final void setElements(ResourceEntry[] list) {
        this.elements.clear();
        if (list != null) {
            this.elements.appendAll(SystemArray.asList(list));
        }
    }
}
