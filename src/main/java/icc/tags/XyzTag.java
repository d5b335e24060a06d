/*
 * Reads three signed 15.16 fixed-point numbers into an XYZNumber, after the signature and a
 * reserved word.
 */
package icc.tags;

import a.a.a.x5.b.a.convert.ValueConverter;
import icc.profile.BinaryReader;
import icc.profile.XYZNumber;
import runtime.shims.BridgeException;

public class XyzTag extends CurveBasedTag {
    private XYZNumber xyz = new XYZNumber();

    @Override
    public void read(BinaryReader reader) {
        this.signature = ValueConverter.toIntByType(reader.readUInt32(), 10);
        checkSignature();
        reader.readUInt32();
        // The unsigned word is cast to int to recover its sign before scaling, so a raw 0x00010000
        // gives 1.0 and 0xFFFF0000 gives -1.0.
        this.xyz.x = (float) (int) reader.readUInt32() / 65536.0F;
        this.xyz.y = (float) (int) reader.readUInt32() / 65536.0F;
        this.xyz.z = (float) (int) reader.readUInt32() / 65536.0F;
    }

    protected final void checkSignature() {
        if (this.signature != 1482250784)
            throw new BridgeException();
    }

    public XYZNumber getXyz() {
        return this.xyz;
    }
}
