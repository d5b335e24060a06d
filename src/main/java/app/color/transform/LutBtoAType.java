/*
 * Parses a lut tag whose five offsets, relative to the tag start, locate its parts in order: a
 * curve set, 12 matrix values, a second curve set, a grid header and a final curve set. A zero
 * offset means that part is absent. Each curve is built through `TagType.createType` and read
 * itself.
 */
package app.color.transform;
import app.convert.ArgumentNullException;

import app.convert.NotSupportedException;

class LutBtoAType extends ClutTable {

    /**
     * Peeks the type signature, then seeks back so the curve's own `read` sees and checks it.
     * Curves are read back to back. Only the `CurveType` and `ParametricCurveType` signatures are
     * allowed.
     */
    private static void readCurves(ToneCurve[] rlt, IccTagReader reader) {
        for (int i = 0; (i & 0xFF) < rlt.length; i++) {
            long pos = reader.readPosition();
            int type = (int) reader.readUInt32();
            reader.seek(pos);
            if (type != 1668641398 && type != 1885434465) {
                throw new NotSupportedException("Only CurveType and ParametricCurveType tags can be here");
            }
            rlt[i & 0xFF] = (ToneCurve) TagType.createType(type);
            rlt[i & 0xFF].read(reader);
        }
    }

    @Override
    public final void read(IccTagReader reader) {
        // `pos` is the base that every offset below is added to.
        long pos = reader.readPosition();
        this.signature = (int) reader.readUInt32();
        checkSignature();
        reader.readUInt32();
        this.inputChannels = reader.readUInt8();
        this.outputChannels = reader.readUInt8();
        // Two bytes after the channel counts are skipped.
        reader.readUInt16();
        long[] offsets = reader.readOffsetTable(5);
        if ((offsets[0] & 0xFFFFFFFFL) != 0) {
            reader.seek((offsets[0] & 0xFFFFFFFFL) + pos);
            readCurves(getThirdTable(), reader);
        }

        if ((offsets[1] & 0xFFFFFFFFL) != 0) {
            reader.seek((offsets[1] & 0xFFFFFFFFL) + pos);
            // Twelve s15Fixed16 values are read and handed to `getMatrix`.
            float[] matrix = reader.readS15Fixed16Array(12);
            getMatrix(matrix);
        }
        if ((offsets[2] & 0xFFFFFFFFL) != 0) {
            reader.seek((offsets[2] & 0xFFFFFFFFL) + pos);
            readCurves(getSecondTable(), reader);
        }
        if ((offsets[3] & 0xFFFFFFFFL) != 0) {
            reader.seek((offsets[3] & 0xFFFFFFFFL) + pos);
            // Grid dimensions and sample width are unknown until `readHeader` runs, so zeros are
            // passed here.
            ClutInterpolator inter = createInterpolator((byte) 0, (byte) 0);
            inter.readHeader(reader);
        }
        if ((offsets[4] & 0xFFFFFFFFL) != 0) {
            reader.seek(pos + (offsets[4] & 0xFFFFFFFFL));
            readCurves(getFirstTable(), reader);
        }
    }

    protected void checkSignature() {
        if (this.signature != 1833058592) {
            throw new ArgumentNullException();
        }
    }

}
