/*
 * Reads an XYZ tag into one XyzValue that getXyz returns, so a later read overwrites values a
 * caller already holds.
 */
package a.a.a.x5.b.a.icc;

/**
 * 'XYZ ' tag: the type signature, four reserved bytes and one XYZNumber.
 */
final class XyzTagType extends TagType {
    private final XyzValue xyz = new XyzValue();

    @Override
    public void read(ProfileReader reader) {
        typeSignature = (int) reader.readUInt32();
        reader.readUInt32();
        float[] values = reader.readS15Fixed16Array(3);
        xyz.x = values[0];
        xyz.y = values[1];
        xyz.z = values[2];
    }

    public XyzValue getXyz() {
        return xyz;
    }
}
