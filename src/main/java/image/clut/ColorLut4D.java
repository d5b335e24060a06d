/*
 * Four-input variant that ColorLut.create returns for 4 input channels. It uses the same flat
 * layout and call order as its parent: readHeader, then computeOffsets, then evaluate.
 * Interpolation runs over a 16-corner cell instead of an 8-corner one.
 */
package image.clut;

import color.transform.ColorMath;
import a.a.a.x5.b.a.convert.ValueConverter;

final class ColorLut4D extends ColorLut {
    public ColorLut4D(byte inputChannels, byte outputChannels,
                      byte gridPoints, byte interpolation) {
        super(inputChannels, outputChannels, gridPoints, interpolation);
    }

    /**
     * Sets the strides [1] = out*g^3, [2] = out*g^2, [4] = out*g and [8] = out, one for each of
     * axes 0 to 3, and fills every other slot with the sum of the strides for its set bits. With
     * out 4 and g 9 this gives 2916, 324, 36 and 4, and [15] = 3280.
     */
    @Override
    public final void computeOffsets() {
        this.gridOffsets = new int[16];

        this.gridOffsets[0] = 0;
        this.gridOffsets[1] = (outputChannels & 0xFF) * (gridPoints & 0xFF) *
                (gridPoints & 0xFF) * (gridPoints & 0xFF);
        this.gridOffsets[2] = (outputChannels & 0xFF) * (gridPoints & 0xFF) *
                (gridPoints & 0xFF);
        this.gridOffsets[3] = gridOffsets[2] + gridOffsets[1];
        this.gridOffsets[4] = (outputChannels & 0xFF) * (gridPoints & 0xFF);
        this.gridOffsets[5] = gridOffsets[4] + gridOffsets[1];
        this.gridOffsets[6] = gridOffsets[4] + gridOffsets[2];
        this.gridOffsets[7] = gridOffsets[4] + gridOffsets[3];

        this.gridOffsets[8] = (outputChannels & 0xFF);
        this.gridOffsets[9] = gridOffsets[8] + gridOffsets[1];
        this.gridOffsets[10] = gridOffsets[8] + gridOffsets[2];
        this.gridOffsets[11] = gridOffsets[8] + gridOffsets[3];
        this.gridOffsets[12] = gridOffsets[8] + gridOffsets[4];
        this.gridOffsets[13] = gridOffsets[8] + gridOffsets[5];
        this.gridOffsets[14] = gridOffsets[8] + gridOffsets[6];
        this.gridOffsets[15] = gridOffsets[8] + gridOffsets[7];
    }

    /**
     * Inputs are clamped into locals only, so unlike the 3-input method the caller's clut is not
     * changed until outputs are written. Exactly four inputs are always used, whatever
     * inputChannels holds, and clut needs length of at least the larger of 4 and the output count.
     */
    @Override
    public final void evaluate(float[] clut) {
        // bounds is the last node index on each axis, so g 9 gives 8, and an input of 1.0 scales
        // to exactly 8.0.
        int bounds0 = (gridPoints & 0xFF) - 1 & 0xFF;
        int bounds1 = (gridPoints & 0xFF) - 1 & 0xFF;
        int bounds2 = (gridPoints & 0xFF) - 1 & 0xFF;
        int bounds3 = (gridPoints & 0xFF) - 1 & 0xFF;

        float scaled0 = ColorMath.clampUnit(clut[0]) * bounds0;
        float scaled1 = ColorMath.clampUnit(clut[1]) * bounds1;
        float scaled2 = ColorMath.clampUnit(clut[2]) * bounds2;
        float scaled3 = ColorMath.clampUnit(clut[3]) * bounds3;

        int k0 = ValueConverter.floatToInt(scaled0);
        int k1 = ValueConverter.floatToInt(scaled1);
        int k2 = ValueConverter.floatToInt(scaled2);
        int k3 = ValueConverter.floatToInt(scaled3);

        float rk0 = scaled0 - k0;

        float rk1 = scaled1 - k1;
        float rk2 = scaled2 - k2;
        float rk3 = scaled3 - k3;

        // Each axis is clamped separately, so an input of 1.0 moves back to the last cell with
        // fraction 1.0 instead of indexing past the grid.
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

        int[] k3Ref = { k3 };
        float[] rk3Ref = { rk3 };
        clampStep(bounds3, k3Ref, rk3Ref);
        k3 = k3Ref[0];
        rk3 = rk3Ref[0];

        // Lower-node weights, which pair with rk to build the sixteen corner weights that sum to
        // 1.
        float r0 = 1.0f - rk0;
        float r1 = 1.0f - rk1;
        float r2 = 1.0f - rk2;
        float r3 = 1.0f - rk3;

        // Starting point of hypercube
        int index = k0 * gridOffsets[1] + k1 * gridOffsets[2] + k2 * gridOffsets[4] +
                k3 * gridOffsets[8];

        // Volume for each element of the hypercube
        float[] s = new float[]{
                r3 * r2 * r1 * r0,    // 0
                r3 * r2 * r1 * rk0,   // 1
                r3 * r2 * rk1 * r0,   // 2
                r3 * r2 * rk1 * rk0,  // 3

                r3 * rk2 * r1 * r0,   // 4
                r3 * rk2 * r1 * rk0,  // 5
                r3 * rk2 * rk1 * r0,  // 6
                r3 * rk2 * rk1 * rk0, // 7

                rk3 * r2 * r1 * r0,   // 8
                rk3 * r2 * r1 * rk0,  // 9
                rk3 * r2 * rk1 * r0,  // 10
                rk3 * r2 * rk1 * rk0, // 11

                rk3 * rk2 * r1 * r0,    // 12
                rk3 * rk2 * r1 * rk0,   // 13
                rk3 * rk2 * rk1 * r0,   // 14
                rk3 * rk2 * rk1 * rk0 // 15
        };

        // Do the interpolation
        int outputChannels = this.outputChannels & 0xFF;
        // With out 4 and g 9, k = 7 on every axis reaches 7*3280 + 3280 + 3 = 26243, the last of
        // 9^4 * 4 = 26244 entries.
        for (int i = 0; i < outputChannels; i++) {
            // Here the sum accumulates in float before clamping to 0..1.
            float c = 0;
            for (int b = 0; b < 16; b++) {
                c += table[gridOffsets[b] + index + i] * s[b];
            }

            clut[i] = ColorMath.clampUnit(c);
        }
    }
}
