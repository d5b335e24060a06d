/*
 * Checks the signature, skips the reserved word and reads the four bytes that follow without
 * keeping them.
 */
package icc.tags;

import a.a.a.x5.b.a.convert.ValueConverter;
import icc.profile.BinaryReader;
import runtime.shims.BridgeException;

final class Sf32Tag extends TagType {
    @Override
    public final void read(BinaryReader reader) {
        this.signature = ValueConverter.toIntByType(reader.readUInt32(), 10);
        checkSignature();
        reader.readUInt32();
        reader.readBytes(4);
    }

    protected final void checkSignature() {
        if (this.signature != 1936287520) throw new BridgeException();
    }
}
