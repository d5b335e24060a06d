/*
 * Reads an XYZ tag: the signature, a skipped word, then three signed 32-bit fixed-point values
 * divided by 65536. They are stored in one `XyzValue` created with the instance, and only the
 * first triple is read.
 */
package app.color.transform;
import app.convert.ArgumentNullException;

final class XyzType extends ClutTable {

    private XyzValue xyz;

    public XyzType() {
        this.xyz = new XyzValue();
    }

    @Override
    public final void read(IccTagReader reader) {
        this.signature = (int) reader.readUInt32();
        checkSignature();
        reader.readUInt32();
        // The signed read keeps negative values. For example, 98304 gives 1.5.
        this.xyz.x = reader.readInt32() / 65536f;
        this.xyz.y = reader.readInt32() / 65536f;
        this.xyz.z = reader.readInt32() / 65536f;
    }

    protected final void checkSignature() {
        if (this.signature != 1482250784) {
            throw new ArgumentNullException();
        }
    }

    public final XyzValue getXyz() {
        return this.xyz;
    }

}
