/*
 * Holds a color lookup table as a flat float grid and evaluates it by interpolating between grid
 * nodes. create returns this class for 3 inputs or ColorLut4D for 4 inputs. readHeader sets
 * gridPoints and interpolation and loads the table through readTable, and computeOffsets must then
 * run, because evaluate reads both gridOffsets and table, which are null until set. In the layout
 * the first input axis varies slowest and the output channels sit innermost.
 */
package image.clut;

import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.numeric.FixedPointMath;
import color.transform.ColorMath;
import a.a.a.x5.b.a.convert.ValueConverter;
import icc.profile.BinaryReader;

/**
 * Color lookup table
 */
public class ColorLut {
    /**
     * Channel counts and grid size are bytes, always read with & 0xFF, so each counts as 0..255.
     */
    private byte inputChannels;
    protected byte outputChannels;

    protected byte gridPoints;
    /**
     * Selects the entry width in readTable: 1 reads byte fractions and 2 reads 16-bit fractions.
     */
    private byte interpolation;

    /**
     * table holds gridPoints^inputChannels * outputChannels values, and gridOffsets holds the
     * offset of each corner of an interpolation cell from its base index.
     */
    protected float[] table;
    protected int[] gridOffsets;

    public ColorLut(byte inputChannels, byte outputChannels,
                    byte gridPoints, byte interpolation) {
        this.inputChannels = inputChannels;
        this.outputChannels = outputChannels;
        this.gridPoints = gridPoints;
        this.interpolation = interpolation;
        this.table = null;
        this.gridOffsets = null;
    }

    /**
     * Any input count other than 3 or 4 throws, so callers never receive a table with another
     * input count.
     */
    public static ColorLut create(
            byte inputChannels,
            byte outputChannels,
            byte gridPoints,
            byte interpolation) {
        if (inputChannels == 3) {
            return new ColorLut(
                    inputChannels,
                    outputChannels,
                    gridPoints,
                    interpolation);
        } else if (inputChannels == 4) {
            return new ColorLut4D(
                    inputChannels,
                    outputChannels,
                    gridPoints,
                    interpolation);
        }

        throw new UnsupportedFormatException(
                "Only 3D and 4D CLUT are supported");
    }

    /**
     * Java has no by-reference parameters, so the integer and fraction parts are passed as
     * one-element arrays. An input of 1.0 lands on the last node, so the index steps back one cell
     * with fraction 1.0; with last 16, k 16 becomes 15, and the upper-neighbour reads stay inside
     * the table.
     */
    protected static void  clampStep(int last, int[] integerParts, float[] fractionParts) {
        if (integerParts[0] == last) {  // clamp to [0 .. end - 1]
            integerParts[0]--;
            fractionParts[0]= 1.0f;
        }
    }

    /**
     * Sets the strides [1] = out*g*g for axis 0, [2] = out*g for axis 1 and [4] = out for axis 2,
     * and fills the other slots with their sums, so bits 0, 1 and 2 of a corner number pick the
     * axes. With out 3 and g 17 this gives 867, 51 and 3, and [7] = 921. Call it after readHeader,
     * since it uses gridPoints.
     */
    public void computeOffsets() {
        this.gridOffsets = new int[8];

        this.gridOffsets[0] = 0;
        this.gridOffsets[1] = (outputChannels & 0xFF) * (gridPoints & 0xFF) * (gridPoints & 0xFF);
        this.gridOffsets[2] = (outputChannels & 0xFF) * (gridPoints & 0xFF);
        this.gridOffsets[3] = gridOffsets[1] + gridOffsets[2];
        this.gridOffsets[4] = (outputChannels & 0xFF);
        this.gridOffsets[5] = gridOffsets[4] + gridOffsets[1];
        this.gridOffsets[6] = gridOffsets[4] + gridOffsets[2];
        this.gridOffsets[7] = gridOffsets[6] + gridOffsets[1];
    }

    public void readHeader(BinaryReader reader) {
        // Sixteen grid-size bytes are read, but only the first is used, as the size of every axis.
        byte[] gridSize = reader.readBytes(16);
        this.interpolation = reader.readByte();
        reader.readBytes(3);  // Skip three bytes

        this.gridPoints = gridSize[0];
        // readTable sees the gridPoints and interpolation just set, but computeOffsets is not
        // called here.
        this.readTable(reader);
    }

    // Evaluate the clut
    public void evaluate(float[] clut) {
        // Clamp the inputs
        int inputChannels = this.inputChannels & 0xFF;
        // Inputs are clamped in place, so the caller's array changes even before outputs are
        // written.
        for (int i = 0; i < inputChannels; i++) {
            clut[i] = ColorMath.clampUnit(clut[i]);
        }

        // bounds is the last node index, so g 17 gives 16, and an input of 0.5 scales to 8.0.
        int bounds0 = (gridPoints & 0xFF) - 1 & 0xFF;
        int bounds1 = (gridPoints & 0xFF) - 1 & 0xFF;
        int bounds2 = (gridPoints & 0xFF) - 1 & 0xFF;

        float scaled0 = clut[0] * bounds0;
        float scaled1 = clut[1] * bounds1;
        float scaled2 = clut[2] * bounds2;

        int k0 = ValueConverter.floatToInt(scaled0);
        int k1 = ValueConverter.floatToInt(scaled1);
        int k2 = ValueConverter.floatToInt(scaled2);

        // Each fraction is the distance past the lower node on its axis, which is the weight given
        // to the upper node.
        float rk0 = scaled0 - k0;

        float rk1 = scaled1 - k1;
        float rk2;
        rk2 = scaled2 - k2;

        int[] k0Ref = { k0 };
        float[] rk0Ref = { rk0 };
        clampStep(bounds0, k0Ref, rk0Ref);
        k0 = k0Ref[0];
        rk0 = rk0Ref[0];

        int[] k1Ref = { k1 };
        float[] rk1Ref = { rk1 };
        clampStep(bounds1, k1Ref, rk1Ref);
        k1 = k1Ref[0];
        rk1 = rk1Ref[0];

        int[] k2Ref = { k2 };
        float[] rk2Ref = { rk2 };
        clampStep(bounds2, k2Ref, rk2Ref);
        k2 = k2Ref[0];
        rk2 = rk2Ref[0];

        // r is the weight of the lower node on each axis. Each corner weight in s is a product of
        // one r or rk per axis, and the eight weights sum to 1. The base index is k0*[1] + k1*[2]
        // + k2*[4].
        float r0 = 1.0f - rk0;
        float r1 = 1.0f - rk1;
        float r2 = 1.0f - rk2;

        // Starting point of cube
        int index = k0 * gridOffsets[1] + k1 * gridOffsets[2] + k2 * gridOffsets[4];

        // Volume for each element of the cube box
        float[] s = new float[]{
                r2 * r1 * r0,    // 0
                r2 * r1 * rk0,   // 1
                r2 * rk1 * r0,   // 2
                r2 * rk1 * rk0,  // 3
                rk2 * r1 * r0,   // 4
                rk2 * r1 * rk0,  // 5
                rk2 * rk1 * r0,  // 6
                rk2 * rk1 * rk0  // 7
        };

        // With out 3 and g 17, k = 15 on every axis reaches 15*921 + 921 + 2 = 14738, the last of
        // 14739 entries.
        int outputChannels = this.outputChannels & 0xFF;
        // Do the interpolation
        for (int i = 0; i < outputChannels; i++) {
            // The weighted sum of the eight corners accumulates in double and is clamped to 0..1
            // as a float.
            double c = 0;
            for (int b = 0; b < 8; b++) {
                c += table[gridOffsets[b] + index + i] * s[b];
            }

            // Outputs overwrite clut[0..out-1], and because the inputs were already turned into k
            // and rk locals, this in-place reuse does not disturb them; the array needs length of
            // at least the larger of the input and output counts.
            clut[i] = ColorMath.clampUnit((float) c);
        }
    }

    public void readTable(BinaryReader reader) {
        // The count is gridPoints to the power of inputChannels, times outputChannels, so 17^3 * 3
        // = 14739.
        int entryCount = (int) (FixedPointMath.power(gridPoints & 0xFFL,
                inputChannels & 0xFF) * (outputChannels & 0xFF));

        // Values other than 1 or 2 leave table as it was.
        switch (interpolation) {
            case 1:
                this.table = reader.readByteFractions(entryCount);
                break;
            case 2:
                this.table = reader.readUInt16Fractions(entryCount);
                break;
            default:
                // Not supported
                break;
        }
    }
}
