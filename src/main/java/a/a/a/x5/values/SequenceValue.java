/*
 * Resource entry that holds a typed, ordered array of child entries. Its body is a fixed tag, the
 * type name as length-prefixed Unicode through ResourceIo, the typeId ClassIdentifier, a four-byte
 * element count, and then each child written with writeWithKey. getDataSize sums matching pieces
 * plus each child's own getDataSize, and a null element array is written as count 0.
 */
package a.a.a.x5.values;

import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.layout.ResourceIo;

public class SequenceValue extends ResourceEntry {
    private ClassIdentifier typeId;
    private String typeName;
    private ResourceEntry[] elements;

    public SequenceValue(ClassIdentifier classID, ClassIdentifier typeId, String typeName, ResourceEntry[] elements) {
        super(classID);
        // Only typeId is required, while typeName and elements may be null; the exception is
        // labelled classID even though it reports typeId.
        if (typeId == null) {
            throw new NullArgumentException("classID");
        }
        this.typeId = typeId;
        this.typeName = typeName;
        this.elements = elements;
    }

    @Override // app.psd.resource.ResourceEntry
    public final int getDataSize() {
        // Adds the type name's Unicode size, the key string's length, three fixed four-byte words
        // and the typeId size, instead of starting from getTotalSize() as most siblings do.
        int unicodeStringSize = ResourceIo.unicodeStringSize(this.typeName) + getKey().asString().length() + 4 + 4 + this.typeId.getSize() + 4;
        ResourceEntry[] resourceEntryArr = this.elements;
        if (resourceEntryArr != null) {
            for (ResourceEntry resourceEntry : resourceEntryArr) {
                unicodeStringSize += resourceEntry.getDataSize();
            }
        }
        return unicodeStringSize;
    }

    @Override // app.psd.resource.ResourceEntry
    protected final void writeBody(SeekableStream m) {
        m.writeBytes(BigEndianCodec.intToBytes(1331849827));
        ResourceIo.writeLengthPrefixedUnicode(m, this.typeName);
        this.typeId.write(m);
        ResourceEntry[] resourceEntryArr = this.elements;
        if (resourceEntryArr != null) {
            m.writeBytes(BigEndianCodec.intToBytes(resourceEntryArr.length));
            for (ResourceEntry resourceEntry : this.elements) {
                // Children are written with writeWithKey here, whereas SetValue writes its
                // children with write.
                resourceEntry.writeWithKey(m);
            }
            return;
        }
        m.writeBytes(BigEndianCodec.intToBytes(0));
    }

    public final ClassIdentifier getTypeId() {
        return this.typeId;
    }

    public final ResourceEntry[] getElements() {
        return this.elements;
    }

    public final void setElements(ResourceEntry[] resourceEntryArr) {
        this.elements = resourceEntryArr;
    }
}
