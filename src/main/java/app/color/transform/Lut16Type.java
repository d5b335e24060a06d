/*
 * Variant of `Lut8Type` whose curve samples and entry counts are 16-bit and whose grid samples
 * take two bytes each. It accepts its own signature and reports that it uses a custom matrix.
 */
package app.color.transform;
import app.convert.ArgumentNullException;

/**
 * 16位查找表<p>
 * 其输入和输出值范围为16位（而不是8位）
 */
final class Lut16Type extends Lut8Type {

    @Override
    public final boolean usesCustomMatrix() {
        return true;
    }

    @Override
    protected final float[] readValues(IccTagReader reader, int count) {
        // The count is masked to 16 bits before being passed to the bounded array read.
        return reader.readUInt16Array(count & 0xFFFF);
    }

    @Override
    protected final void checkSignature() {
        if (this.signature != 1835430962) {
            throw new ArgumentNullException();
        }
    }

    @Override
    protected final byte getChannelBytes() {
        return 2;
    }

    @Override
    protected final int readEntryCount(IccTagReader reader) {
        // Entry counts come from the tag data, unlike the fixed 256 of the 8-bit form.
        return reader.readUInt16();
    }

}
