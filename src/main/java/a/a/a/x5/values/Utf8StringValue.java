/*
 * Resource entry that carries one string, written as a fixed tag and then the string in
 * ResourceIo's length-prefixed Unicode form.
 */
package a.a.a.x5.values;

import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;
import a.a.a.x5.b.a.layout.ResourceIo;

public final class Utf8StringValue extends ResourceEntry {
    private String value;

    public Utf8StringValue(ClassIdentifier classID) {
        super(classID);
    }

    /**
     * Factory that sets the string; the constructor on its own leaves it null.
     */
    public static Utf8StringValue create(ClassIdentifier classID, String value) {
        Utf8StringValue utf8StringValue = new Utf8StringValue(classID);
        utf8StringValue.value = value;
        return utf8StringValue;
    }

    @Override // app.psd.resource.ResourceEntry
    public final int getDataSize() {
        // The string's size comes from ResourceIo.unicodeStringSize, from the same helper class
        // that writeBody uses to write it; if either side stops using ResourceIo, the size and the
        // written bytes can disagree.
        return getTotalSize() + ResourceIo.unicodeStringSize(this.value);
    }

    @Override // app.psd.resource.ResourceEntry
    protected final void writeBody(SeekableStream m) {
        m.writeBytes(BigEndianCodec.intToBytes(1413830740));
        ResourceIo.writeLengthPrefixedUnicode(m, this.value);
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String str) {
        this.value = str;
    }
}
