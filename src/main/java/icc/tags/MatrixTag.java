/*
 * Reads a tag holding nine signed 15.16 fixed-point values into matrix, after the signature and a
 * reserved word.
 */
package icc.tags;

import a.a.a.x5.b.a.convert.ValueConverter;
import icc.profile.BinaryReader;
import runtime.shims.BridgeException;

public class MatrixTag extends TagType {
    /**
     * Holds nine zeros until read replaces it.
     */
    private float[] matrix = new float[9];

    @Override
    public void read(BinaryReader reader) {
        this.signature = ValueConverter.toIntByType(reader.readUInt32(), 10);
        checkSignature();
        reader.readUInt32();
        this.matrix = reader.readS15Fixed16Array(9);
    }

    protected final void checkSignature() {
        if (this.signature != 1936077618)
            throw new BridgeException();
    }
}
