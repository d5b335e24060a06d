/*
 * Transforms 8×8 sample blocks in place and quantizes them for a JPEG scan. prepareTables must run
 * first: it caches each referenced quantization table multiplied by 8 and records which table each
 * block of a unit uses. idctBlocks then level-shifts block k, runs a two-pass integer forward DCT,
 * and divides each coefficient by the k-th recorded table with rounding.
 */
package jpeg.dct;

import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.image.FrameHeader;
import app.codec.image.QuantTable;
import app.codec.image.ScanContext;
import jpeg.marker.IntMath;

public class JpegDctQuantizer
{
    /**
     * Indexed by table id, so ids must be 0..3; each table is built only once per id.
     */
    private final int[][] quantTables = new int[4][];
    /**
     * One slot per block in a unit, ten in all; slot k selects the table used for block k.
     */
    private final QuantTable[] huffmanTables = (QuantTable[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(QuantTable.class), 10));
    private final ScanContext frame;
    private boolean ready = false;

    public JpegDctQuantizer(ScanContext frame)
    {
        this.frame = frame;
    }

    public boolean isReady()
    {
        return this.ready;
    }

    public short[][] idctBlocks(short[][] data)
    {

        // Precision defaults to 8 when the frame has no transform.
        byte precision = 8;
        if (this.frame.getTransform() != null)
        {
            precision = this.frame.getTransform().getFormat();
        }

        int[][] ft = this.quantTables;
        for (int k = 0; k < data.length; k++)
        {

            // if we have 12 bits precision, then sign should be extended
            short[] src = data[k];
            int[] d = new int[64];
            int p = precision & 0xff;
            // Level shift: 8-bit samples 0..255 become −128..127, and 12-bit samples drop by 2048;
            // any other precision throws.
            if (p == 8)
            {
                for (int z = 0; z < 64; z++)
                {
                    // extend to signed bytes
                    d[z] = (byte)(src[z] - 128);
                }
            }
            else if (p == 12)
            {
                for (int z = 0; z < 64; z++)
                {
                    // extend to signed shorts
                    d[z] = (short)(src[z] - 2048);
                }
            }
            else
            {
                throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12-bit per sample.");
            }

            // Requires that prepareTables has filled at least data.length slots.
            int index = this.huffmanTables[k].getId() & 0xff;

            int ofs;

            // rows
            ofs = 0;
            // In the row pass, outputs 0 and 4 are shifted left by 2, and the rotated outputs go
            // through roundShift by 11.
            for (int y = 7; y >= 0; y--)
            {

                int t0 = d[ofs] + d[ofs + 7];
                int t7 = d[ofs] - d[ofs + 7];
                int t1 = d[ofs + 1] + d[ofs + 6];
                int t6 = d[ofs + 1] - d[ofs + 6];
                int t2 = d[ofs + 2] + d[ofs + 5];
                int t5 = d[ofs + 2] - d[ofs + 5];
                int t3 = d[ofs + 3] + d[ofs + 4];
                int t4 = d[ofs + 3] - d[ofs + 4];

                d[ofs + 0] = t0 + t1 + t2 + t3 << 2;
                d[ofs + 4] = t0 - t1 - t2 + t3 << 2;
                // rotate
                int z1 = ((t1 - t2 + t0 - t3) * 4433);
                d[ofs + 2] = IntMath.roundShift(z1 + 6270 * (t0 - t3), 11);
                d[ofs + 6] = IntMath.roundShift(z1 - 15137 * (t1 - t2), 11);

                z1 = t4 + t7;
                int z2 = t5 + t6;
                int z3 = t4 + t6;
                int z4 = t5 + t7;
                int z5 = (z3 + z4) * 9633;
                t4 *= 2446;
                t5 *= 16819;
                t6 *= 25172;
                t7 *= 12299;
                z1 *= -7373;
                z2 *= -20995;
                z3 *= -16069;
                z4 *= -3196;
                z3 += z5;
                z4 += z5;

                d[ofs + 7] = IntMath.roundShift(t4 + z1 + z3, 11);
                d[ofs + 5] = IntMath.roundShift(t5 + z2 + z4, 11);
                d[ofs + 3] = IntMath.roundShift(t6 + z2 + z3, 11);
                d[ofs + 1] = IntMath.roundShift(t7 + z1 + z4, 11);

                ofs += 8;
            }
            // columns
            ofs = 0;
            // The column pass works with stride 8; together with the row pass, it leaves the DC
            // term equal to the sum of all 64 samples, eight times the usual sum/8, which matches
            // the <<3 in prepareTables.
            for (int x = 7; x >= 0; x--)
            {

                int t0 = d[ofs] + d[ofs + 7 * 8];
                int t7 = d[ofs] - d[ofs + 7 * 8];
                int t1 = d[ofs + 8] + d[ofs + 6 * 8];
                int t6 = d[ofs + 8] - d[ofs + 6 * 8];
                int t2 = d[ofs + 16] + d[ofs + 5 * 8];
                int t5 = d[ofs + 16] - d[ofs + 5 * 8];
                int t3 = d[ofs + 24] + d[ofs + 4 * 8];
                int t4 = d[ofs + 24] - d[ofs + 4 * 8];

                d[ofs + 0] = IntMath.roundShift(t0 + t1 + t2 + t3, 2);
                d[ofs + 4 * 8] = IntMath.roundShift(t0 - t1 - t2 + t3, 2);
                // rotate
                int z1 = ((t1 - t2 + t0 - t3) * 4433);
                d[ofs + 2 * 8] = IntMath.roundShift(z1 + 6270 * (t0 - t3), 15);
                d[ofs + 6 * 8] = IntMath.roundShift(z1 - 15137 * (t1 - t2), 15);

                z1 = t4 + t7;
                int z2 = t5 + t6;
                int z3 = t4 + t6;
                int z4 = t5 + t7;
                int z5 = (z3 + z4) * 9633;
                t4 *= 2446;
                t5 *= 16819;
                t6 *= 25172;
                t7 *= 12299;
                z1 *= -7373;
                z2 *= -20995;
                z3 *= -16069;
                z4 *= -3196;
                z3 += z5;
                z4 += z5;

                d[ofs + 7 * 8] = IntMath.roundShift(t4 + z1 + z3, 15);
                d[ofs + 5 * 8] = IntMath.roundShift(t5 + z2 + z4, 15);
                d[ofs + 3 * 8] = IntMath.roundShift(t6 + z2 + z3, 15);
                d[ofs + 8] = IntMath.roundShift(t7 + z1 + z4, 15);

                ofs += 1;
            }
            int[] table = ft[index];
            // Rounds to nearest, with halves away from zero. With a table value of 2 (stored as
            // 16), −25 becomes −(33/16) = −2, and 7 becomes 0 because 15 < 16.
            for (int k1 = 0; k1 < 64; k1++)
            {
                int t = table[k1];
                int t2 = d[k1];
                short dst;
                if (t2 < 0)
                {
                    // -Round(-t2 / t)
                    t2 = -t2 + (t >> 1);
                    dst = (short)(-(t2 >= t ? t2 / t : 0));
                }
                else
                {
                    // Round(t2 / t)
                    t2 = t2 + (t >> 1);
                    dst = (short)(t2 >= t ? t2 / t : 0);
                }
                // Overwrites the caller's block; the same array is returned.
                src[k1] = dst;
            }

        }
        return data;
    }

    public void prepareTables()
    {
        FrameHeader[] components = this.frame.getMode().getComponents();
        // A single-component scan (progressive) has one block per unit, of its own component.
        int[] scanComponents = this.frame.getCurrentItem() != null ? this.frame.getCurrentItem().componentIndices : null;
        if (scanComponents != null && scanComponents.length == 1) {
            components = new FrameHeader[] { components[scanComponents[0]] };
        }
        int tableIndex = 0;
        for (FrameHeader component : components)
        {
            // A table redefined later keeps its first cached values here, because ft[idx] is built
            // only while it is null.
            byte tableId = component.getSuccessiveBits();
            QuantTable qt = (QuantTable) this.frame.getAcTables().get(tableId);
            int[][] ft = this.quantTables;
            int idx = tableId & 0xff;
            if (ft[idx] == null)
            {
                ft[idx] = new int[64];
                for (int k=0; k<64; k++) {
                    this.quantTables[idx][k] = qt.values[k] << 3;
                }
            }

            // Each component adds horizontal × vertical sampling blocks in order: a 2×2 component
            // fills slots 0–3, and two 1×1 components then fill 4 and 5.
            int totalUnits = component.getHorizontalSampling() & 0xff;
            for (int k = 0; k < totalUnits; k++)
            {
                int vc = component.getVerticalSampling() & 0xff;
                for (int l = 0; l < vc; l++)
                {
                    qt.copyTo(this.huffmanTables[tableIndex]);
                    tableIndex++;
                }
            }
        }
        this.ready = true;
    }
}
