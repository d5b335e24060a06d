/*
 * Variant of Lut8Tag with 16-bit curve entries and two-byte table entries, whose per-curve entry
 * counts come from the stream rather than being fixed.
 */
package icc.tags;

import a.a.a.x5.b.a.convert.ValueConverter;
import icc.profile.BinaryReader;
import runtime.shims.BridgeException;

public class Lut8V2Tag extends Lut8Tag {
    @Override
    public boolean isMultiChannel() {
        return true;
    }

    @Override
    protected final float[] readEntries(BinaryReader reader, int number) {
        return reader.readUInt16Fractions(ValueConverter.toIntByType(number, 8));
    }

    @Override
    protected final void checkSignature() {
        if (this.signature != 1835430962)
            throw new BridgeException();
    }

    @Override
    protected final byte getEntrySize() {
        return 2;
    }

    /**
     * Lut8Tag.read calls this twice, which gives separate lengths for the input curves and the
     * output curves.
     */
    @Override
    protected final int readCount(BinaryReader reader) {
        return reader.readUInt16();
    }
}
