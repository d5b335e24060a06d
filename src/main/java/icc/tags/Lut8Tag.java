/*
 * Reads a lookup-table tag whose sections sit back to back: header, nine matrix values, input
 * curves, color table and output curves. Subclass hooks supply how entries are read, the entry
 * size, the per-curve counts and the signature, so Lut8V2Tag reuses the same sequence with wider
 * entries.
 */
package icc.tags;

import a.a.a.x5.b.a.convert.ValueConverter;
import icc.profile.BinaryReader;
import runtime.shims.BridgeException;

public class Lut8Tag extends CurveBasedTag {
    private float[] matrix;

    /**
     * Each curve is created through TagType.create with the curve signature, and its values are
     * set directly rather than read with a header of its own.
     */
    private void readCurves(ToneCurve[] curves, BinaryReader reader, int number) {
        for (int i = 0; i < curves.length; i++) {
            curves[i] = (ToneCurve) TagType.create(1668641398);
            curves[i].setValues(readEntries(reader, number));
        }
    }

    @Override
    public void read(BinaryReader reader) {
        this.signature = ValueConverter.toIntByType(reader.readUInt32(), 10);
        checkSignature();
        reader.readUInt32();
        this.inputChannels = reader.readByte();
        this.outputChannels = reader.readByte();
        byte clutPoints = reader.readByte();
        // Skips one padding byte.
        reader.readByte();
        this.matrix = reader.readS15Fixed16Array(9);
        int entriesIn = readCount(reader);
        int entriesOut = readCount(reader);
        // The order is required because the sections follow one another with no offsets, and
        // reading them out of order would misalign the stream. Because useInputChannels stays
        // true, the C curves are counted by input channels and the A curves by output channels.
        readCurves(getOrCreateCurvesC(), reader, entriesIn);
        getOrCreateClut(clutPoints, getEntrySize()).readTable(reader);
        readCurves(getOrCreateCurvesA(), reader, entriesOut);
    }

    /**
     * The matrix read earlier becomes the shared table only here, and only if no table exists yet.
     */
    @Override
    public void reset(long outputOffset, long inputOffset) {
        getOrCreateTable(this.matrix);
        super.reset(outputOffset, inputOffset);
    }

    protected float[] readEntries(BinaryReader reader, int number) {
        return reader.readByteFractions(ValueConverter.toIntByType(number, 8));
    }

    protected void checkSignature() {
        if (this.signature != 1835430961)
            throw new BridgeException();
    }

    protected byte getEntrySize() {
        return 1;
    }

    /**
     * Every curve has a fixed 256 entries, and no bytes are consumed.
     */
    protected int readCount(BinaryReader reader) {
        return 256;
    }
}
