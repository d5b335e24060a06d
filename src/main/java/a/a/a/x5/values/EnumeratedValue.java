/*
 * Resource entry that names an enumeration value by two ClassIdentifiers, a type and the chosen
 * name, both required to be non-null. It is written as a fixed tag followed by each identifier's
 * own write output, and its size adds each identifier's getSize() to getTotalSize(). Unlike its
 * siblings, the class is not final.
 */
package a.a.a.x5.values;

import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;
import app.convert.NullArgumentException;

public class EnumeratedValue extends ResourceEntry {
    private ClassIdentifier typeId;
    private ClassIdentifier enumName;

    public EnumeratedValue(ClassIdentifier classID, ClassIdentifier typeId, ClassIdentifier enumName) {
        super(classID);
        // Both identifiers are checked here, so getDataSize and writeBody call them without null
        // checks; the message for typeId reads typeID.
        if (typeId == null) {
            throw new NullArgumentException("typeID");
        }
        if (enumName == null) {
            throw new NullArgumentException("enumName");
        }
        this.typeId = typeId;
        this.enumName = enumName;
    }

    @Override // app.psd.resource.ResourceEntry
    public final int getDataSize() {
        return getTotalSize() + this.typeId.getSize() + this.enumName.getSize();
    }

    @Override // app.psd.resource.ResourceEntry
    protected final void writeBody(SeekableStream m) {
        m.writeBytes(BigEndianCodec.intToBytes(1701737837));
        // The type goes before the name. getDataSize sums the same two sizes, so a new field or a
        // change of order must be made in both methods.
        this.typeId.write(m);
        this.enumName.write(m);
    }

    public final ClassIdentifier getTypeId() {
        return this.typeId;
    }

    public final ClassIdentifier getEnumName() {
        return this.enumName;
    }

    /**
     * Only the name can change after construction; null is rejected, with an exception labelled
     * value.
     */
    public final void setEnumName(ClassIdentifier classID) {
        if (classID == null) {
            throw new NullArgumentException("value");
        }
        this.enumName = classID;
    }
}
