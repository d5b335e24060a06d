/*
 * Parses an 8-bit lut tag in this order: a header with channel counts and grid points, a 3x3
 * s15Fixed16 matrix, input curves, the grid via `ClutInterpolator`, then output curves. Input
 * curves go into the third table and output curves into the first. `Lut16Type` changes sample
 * width, entry counts and signature through the protected hooks. `applyGridOffsets` rearranges
 * tables or resets the matrix before the base class runs.
 */
package app.color.transform;
import app.convert.ArgumentNullException;

/**
 * 8位查找表<p>
 * 其输入和输出值范围为8位
 */
class Lut8Type extends ClutTable {

    private float[] matrix3;

    /**
     * Each curve is created through the factory as a `CurveType` but filled directly with
     * `setTable`, bypassing `CurveType.read`. The index is masked to 0..255.
     */
    private void readCurves(ToneCurve[] curves, IccTagReader reader, int length) {
        for (int i = 0; (i & 0xFF) < curves.length; i++) {
            curves[i & 0xFF] = (ToneCurve) TagType.createType(1668641398);
            curves[i & 0xFF].setTable(readValues(reader, length));
        }
    }

    /**
     * The reads must follow the tag's layout exactly. The byte after `clutPoints` and the word
     * after the signature are skipped.
     */
    @Override
    public final void read(IccTagReader reader) {
        this.signature = (int) reader.readUInt32();
        checkSignature();
        reader.readUInt32();
        this.inputChannels = reader.readUInt8();
        this.outputChannels = reader.readUInt8();
        byte clutPoints = reader.readUInt8();
        reader.readUInt8();
        this.matrix3 = reader.readS15Fixed16Array(9);
        int inputEntryCount = readEntryCount(reader);
        int outputEntryCount = readEntryCount(reader);
        readCurves(getThirdTable(), reader, inputEntryCount);
        // Built from the grid point count and bytes per sample. `readClutData` consumes the grid,
        // which starts right after the input curves.
        ClutInterpolator inter = createInterpolator(clutPoints, getChannelBytes());
        inter.readClutData(reader);
        readCurves(getFirstTable(), reader, outputEntryCount);
    }

    @Override
    public final void applyGridOffsets(long imageSpace, long profileSpace) {
        // 1482250784 为 'XYZ ' 色彩空间
        if (imageSpace == 1482250784L) {
            // For that image space, the input curves move into the second-table slot and `matrix3`
            // is installed through `getMatrix`. This happens only while the second table and
            // matrix are empty, so repeat calls change nothing.
            if (this.secondTable == null && peekMatrix() == null) {
                this.secondTable = this.thirdTable;
                this.thirdTable = null;
                getMatrix(this.matrix3);
            }
        } else {
            // For any other space, the matrix becomes a diagonal of 0.000015258789 (1/65536) with
            // zero off-diagonals.
            this.matrix3[8] = 0.000015258789f;
            this.matrix3[7] = 0;
            this.matrix3[6] = 0;
            this.matrix3[5] = 0;
            this.matrix3[4] = 0.000015258789f;
            this.matrix3[3] = 0;
            this.matrix3[2] = 0;
            this.matrix3[1] = 0;
            this.matrix3[0] = 0.000015258789f;
        }

        super.applyGridOffsets(imageSpace, profileSpace);
    }

    protected float[] readValues(IccTagReader reader, int count) {
        return reader.readUInt8Array(count & 0xFFFF);
    }

    protected void checkSignature() {
        if (this.signature != 1835430961) {
            throw new ArgumentNullException();
        }
    }

    protected byte getChannelBytes() {
        return 1;
    }

    protected int readEntryCount(IccTagReader reader) {
        // Every curve in the 8-bit form has 256 entries.
        return 256;
    }

}
