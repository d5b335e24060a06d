/*
 * Interpolates a color lookup table that has four inputs. buildOffsets precomputes how far each of
 * the 16 corners of a grid cell lies from the cell's lower corner in the inherited table.
 * interpolate scales each input onto the grid and finds the cell and the fractional position
 * inside it. It then blends the 16 corner records and writes each output channel over the start of
 * the same array. buildOffsets must run, and the table must be read through ClutStage, before
 * interpolate is called.
 */
package a.a.a.x5.b.a.icc;

import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Provides processing of a single stage of a lookup table element with four
 * input channels.
 */
final class Clut4Stage extends ClutStage {

    /**
     * Creates an object for computing a single stage of a lookup table with
     * four input channels.
     * @param inputCount Number of input channels.
     * @param outputCount Number of output channels.
     * @param gridPoints Points on each input channel axis.
     * @param precision Precision of the data, either one or two bytes per
     * channel.
     */
    public Clut4Stage(byte inputCount, byte outputCount, byte gridPoints, byte precision) {
        super(inputCount, outputCount, gridPoints, precision);
    }

    @Override
    public final void buildOffsets() {
        // Bit 0 of a corner number selects the first input's stride (outputCount·g³), bit 1 the
        // second input's (outputCount·g²), bit 2 the third input's (outputCount·g) and bit 3 the
        // fourth input's (outputCount). Each entry is the sum of the strides whose bits are set.
        // Example with outputCount 3 and gridPoints 9: offsets[1]=2187, offsets[2]=243,
        // offsets[4]=27, offsets[8]=3, so offsets[15]=2460.
        offsets = new int[16];
        offsets[0] = 0;
        offsets[1] = ValueConverter.toIntByType(outputCount, 6) * ValueConverter.toIntByType(gridPoints, 6)
                * ValueConverter.toIntByType(gridPoints, 6) * ValueConverter.toIntByType(gridPoints, 6);
        offsets[2] = ValueConverter.toIntByType(outputCount, 6) * ValueConverter.toIntByType(gridPoints, 6)
                * ValueConverter.toIntByType(gridPoints, 6);
        offsets[3] = offsets[1] + offsets[2];
        offsets[4] = ValueConverter.toIntByType(outputCount, 6) * ValueConverter.toIntByType(gridPoints, 6);
        offsets[5] = offsets[4] + offsets[1];
        offsets[6] = offsets[4] + offsets[2];
        offsets[7] = offsets[4] + offsets[3];
        offsets[8] = ValueConverter.toIntByType(outputCount, 6);
        offsets[9] = offsets[8] + offsets[1];
        offsets[10] = offsets[8] + offsets[2];
        offsets[11] = offsets[8] + offsets[3];
        offsets[12] = offsets[8] + offsets[4];
        offsets[13] = offsets[8] + offsets[5];
        offsets[14] = offsets[8] + offsets[6];
        offsets[15] = offsets[8] + offsets[7];
    }

    @Override
    public final void interpolate(float[] data) {
        // Every axis uses the same grid size, so the highest grid index is gridPoints-1 on all
        // four. The later & 0xFF reads the stored byte as unsigned.
        byte cmyNumber1 = (byte) (ValueConverter.toIntByType(gridPoints, 6) - 1);
        byte cmyNumber2 = (byte) (ValueConverter.toIntByType(gridPoints, 6) - 1);
        byte cmyNumber3 = (byte) (ValueConverter.toIntByType(gridPoints, 6) - 1);
        byte kinds = (byte) (ValueConverter.toIntByType(gridPoints, 6) - 1);
        // The variable numbering runs backwards: value4 comes from data[0] and value1 from
        // data[3]. Each input is scaled to grid coordinates, so input 0.5 with 9 grid points
        // becomes 4.0.
        float value4 = data[0] * (cmyNumber1 & 0xFF);
        float value3 = data[1] * (cmyNumber2 & 0xFF);
        float value2 = data[2] * (cmyNumber3 & 0xFF);
        float value1 = data[3] * (kinds & 0xFF);
        int index4 = ValueConverter.toIntByType(value4, 13);
        int index3 = ValueConverter.toIntByType(value3, 13);
        int index2 = ValueConverter.toIntByType(value2, 13);
        int index1 = ValueConverter.toIntByType(value1, 13);
        // Each fraction is the part of the scaled value beyond its integer index, which is the
        // position inside the cell along that axis.
        float fraction3 = value2 - index2;
        float fraction4 = value1 - index1;

        // One-element arrays serve as in/out parameters for clampEdge. An input that lands exactly
        // on the top grid point would otherwise address a cell beyond the table; clampEdge moves
        // it to the cell below with delta 1.
        int[] index4Ref = new int[1];
        float[] delta4Ref = new float[1];
        index4Ref[0] = index4;
        delta4Ref[0] = value4 - index4Ref[0];
        clampEdge(cmyNumber1, index4Ref, delta4Ref);
        index4 = index4Ref[0];
        float delta5 = delta4Ref[0];
        int[] index1Ref = new int[1];
        float[] delta1Ref = new float[1];
        index1Ref[0] = index3;
        delta1Ref[0] = value3 - index1Ref[0];
        clampEdge(cmyNumber2, index1Ref, delta1Ref);
        index3 = index1Ref[0];
        float delta2 = delta1Ref[0];
        int[] index2Ref = new int[1];
        float[] delta2Ref = new float[1];
        index2Ref[0] = index2;
        delta2Ref[0] = fraction3;
        clampEdge(cmyNumber3, index2Ref, delta2Ref);
        index2 = index2Ref[0];
        float delta3 = delta2Ref[0];
        int[] index3Ref = new int[1];
        float[] delta3Ref = new float[1];
        index3Ref[0] = index1;
        delta3Ref[0] = fraction4;
        clampEdge(kinds, index3Ref, delta3Ref);
        index1 = index3Ref[0];
        float delta4 = delta3Ref[0];
        // This is the table position of the cell's lower corner. Each axis index is multiplied by
        // the same stride that buildOffsets assigned to that axis.
        int index = index4 * offsets[1] + index3 * offsets[2] + index2 * offsets[4] + index1 * offsets[8];
        float[] weight = new float[16];
        // delta5 belongs to data[0] (bit 0), delta2 to data[1] (bit 1), delta3 to data[2] (bit 2)
        // and delta4 to data[3] (bit 3). Each weight is the product of delta or 1-delta per axis,
        // so the 16 weights sum to 1. With all deltas 0, only weight[0] is 1 and the result is the
        // lower corner's value.
        weight[0] = (1 - delta4) * (1 - delta3) * (1 - delta2) * (1 - delta5);
        weight[1] = (1 - delta4) * (1 - delta3) * (1 - delta2) * delta5;
        weight[2] = (1 - delta4) * (1 - delta3) * delta2 * (1 - delta5);
        weight[3] = (1 - delta4) * (1 - delta3) * delta2 * delta5;
        weight[4] = (1 - delta4) * delta3 * (1 - delta2) * (1 - delta5);
        weight[5] = (1 - delta4) * delta3 * (1 - delta2) * delta5;
        weight[6] = (1 - delta4) * delta3 * delta2 * (1 - delta5);
        weight[7] = (1 - delta4) * delta3 * delta2 * delta5;
        weight[8] = delta4 * (1 - delta3) * (1 - delta2) * (1 - delta5);
        weight[9] = delta4 * (1 - delta3) * (1 - delta2) * delta5;
        weight[10] = delta4 * (1 - delta3) * delta2 * (1 - delta5);
        weight[11] = delta4 * (1 - delta3) * delta2 * delta5;
        weight[12] = delta4 * delta3 * (1 - delta2) * (1 - delta5);
        weight[13] = delta4 * delta3 * (1 - delta2) * delta5;
        weight[14] = delta4 * delta3 * delta2 * (1 - delta5);
        weight[15] = delta4 * delta3 * delta2 * delta5;

        // Interpolate results.
        for (int b = 0; b < ValueConverter.toIntByType(outputCount, 6); b++) {
            float result = 0f;
            for (int i = 0; i < 16; i++) {
                result += table[offsets[i] + index + b] * weight[i];
            }
            data[b] = ProfileElement.clamp01(result);
        }
    }
}
