/*
 * Holds one lookup-table stage and performs trilinear interpolation for three inputs; subclasses
 * override buildOffsets and interpolate for other input counts. read consumes the stage header
 * (grid dimensions and precision), then readTable loads gridPoints^inputCount × outputCount
 * entries into table. buildOffsets derives the corner strides from outputCount and gridPoints.
 * interpolate uses table, offsets and clampEdge together. The required order is read (or readTable
 * with the constructor's values), then buildOffsets, then interpolate.
 */
package a.a.a.x5.b.a.icc;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Provides processing of a single stage of a lookup table element.  This is
 * typically extended by specific implementations.
 */
class ClutStage {

    private byte inputCount; // Number of input channels.
    protected byte outputCount; // Number of output channels.
    protected byte gridPoints; // Points per channel in multi-dimensional array.
    private byte precision; // Precision of values in array.
    /**
     * Stays null until readTable runs, and keeps its previous value if the precision is neither 1
     * nor 2.
     */
    protected float[] table; // Values comprising lookup table.
    /**
     * Stays null until buildOffsets runs; interpolate dereferences it.
     */
    protected int[] offsets; // Indices by number of color components.

    /**
     * Creates an object for computing a single stage of a lookup table.
     * @param inputCount Number of input channels.
     * @param outputCount Number of output channels.
     * @param gridPoints Points on each input channel axis.
     * @param precision Precision of the data, either one or two bytes per
     * channel.
     */
    public ClutStage(byte inputCount, byte outputCount, byte gridPoints, byte precision) {
        this.inputCount = inputCount;
        this.outputCount = outputCount;
        this.gridPoints = gridPoints;
        this.precision = precision;
        table = null;
        offsets = null;
    }

    /**
     * Corrects an edge value by lowering the value by one full step and
     * adjusting the interpolation delta accordingly.
     * @param max The largest possible value.
     * @param value A 1-element array to be updated with the new value.
     * @param delta A 1-element array to updated with the new delta.
     */
    protected static void clampEdge(byte max, int[] value, float[] delta) {
        // Only an index equal to the top grid index is changed. Example: with max 8, an index of 8
        // becomes 7 and delta becomes 1. Interpolation then uses the cell from 7 to 8, fully
        // weighted toward 8, which gives the same result without reading past the table.
        if (value[0] == ValueConverter.toIntByType(max, 6)) {
            value[0]--;
            delta[0] = 1;
        }
    }

    /**
     * Builds indices into the lookup table for three input channels.
     */
    public void buildOffsets() {
        // Bit 0 of a corner number selects the first input's stride (outputCount·g²), bit 1 the
        // second input's (outputCount·g) and bit 2 the third input's (outputCount). Example with
        // outputCount 3 and gridPoints 17: 867, 51 and 3, so offsets[7]=921.
        offsets = new int[8];
        offsets[0] = 0;
        offsets[1] = ValueConverter.toIntByType(outputCount, 6) * ValueConverter.toIntByType(gridPoints, 6)
                * ValueConverter.toIntByType(gridPoints, 6);
        offsets[2] = ValueConverter.toIntByType(outputCount, 6) * ValueConverter.toIntByType(gridPoints, 6);
        offsets[3] = offsets[1] + offsets[2];
        offsets[4] = ValueConverter.toIntByType(outputCount, 6);
        offsets[5] = offsets[4] + offsets[1];
        offsets[6] = offsets[4] + offsets[2];
        offsets[7] = offsets[6] + offsets[1];
    }

    /**
     * Linearly interpolates the stage values.
     * @param data The input/output data, starting with input values and ending
     * with output values, in the space corresponding to the current direction.
     */
    public void interpolate(float[] data) {
        // Trilinear interpolation over three input channels.

        // Clamp input values.
        for (int i = 0; i < ValueConverter.toIntByType(inputCount, 6); i++) {
            // Clamping keeps every scaled value within [0, gridPoints-1], so each index lands on
            // the grid before clampEdge runs.
            data[i] = ProfileElement.clamp01(data[i]);
        }

        // Find interpolation index and fraction.
        byte kinds = (byte)(ValueConverter.toIntByType(gridPoints, 6) - 1);
        byte fine12 = (byte) (ValueConverter.toIntByType(gridPoints, 6) - 1);
        byte fine11 = (byte) (ValueConverter.toIntByType(gridPoints, 6) - 1);
        float value3 = data[0] * (kinds & 0xFF);
        float value2 = data[1] * (fine12 & 0xFF);
        float value1 = data[2] * (fine11 & 0xFF);
        int index3 = ValueConverter.toIntByType(value3, 13);
        int index2 = ValueConverter.toIntByType(value2, 13);
        int index1 = ValueConverter.toIntByType(value1, 13);
        int[] index3Ref = new int[1];
        float[] delta3Ref = new float[1];
        index3Ref[0] = index3;
        delta3Ref[0] = value3 - index3Ref[0];
        clampEdge(kinds, index3Ref, delta3Ref);
        index3 = index3Ref[0];
        float delta3 = delta3Ref[0];
        int[] index2Ref = new int[1];
        float[] delta2Ref = new float[1];
        index2Ref[0] = index2;
        delta2Ref[0] = value2 - index2Ref[0];
        clampEdge(fine12, index2Ref, delta2Ref);
        index2 = index2Ref[0];
        float delta2 = delta2Ref[0];
        int[] index1Ref = new int[1];
        float[] delta1Ref = new float[1];
        index1Ref[0] = index1;
        delta1Ref[0] = value1 - index1Ref[0];
        clampEdge(fine11, index1Ref, delta1Ref);
        index1 = index1Ref[0];
        float delta1 = delta1Ref[0];

        // Index into lookup table.
        int index = index3 * offsets[1] + index2 * offsets[2] + index1 * offsets[4];

        // Interpolate results.
        float[] weight = new float[8];
        weight[0] = (1 - delta2) * (1 - delta1) * (1 - delta3);
        weight[1] = (1 - delta2) * (1 - delta1) * delta3;
        weight[2] = (1 - delta1) * delta2 * (1 - delta3);
        weight[3] = (1 - delta1) * delta2 * delta3;
        weight[4] = (1 - delta2) * delta1 * (1 - delta3);
        weight[5] = (1 - delta2) * delta1 * delta3;
        weight[6] = delta2 * delta1 * (1 - delta3);
        weight[7] = delta2 * delta1 * delta3;
        for (int b = 0; b < ValueConverter.toIntByType(outputCount, 6); b++) {
            // The sum is accumulated in double and narrowed to float only before clamping.
            double result = 0;
            for (int i = 0; i < 8; i++) {
                result += table[offsets[i] + index + b] * weight[i];
            }
            data[b] = ProfileElement.clamp01((float) result);
        }
    }

    /**
     * Fills the lookup table from the specified stream by reading dimensions and
     * precision information.
     * @param reader The reader for the stage data.
     */
    public final void read(ProfileReader reader) {
        // All 16 dimension bytes are consumed to advance the reader, but only dims[0] is used, as
        // the grid size for every axis. The precision byte and the three reserved bytes must be
        // read in this order to match the stream layout.
        byte[] dims = reader.readBytes(16);

        precision = reader.readUInt8();

        // Skip three reserved bytes.
        reader.readBytes(3);
        gridPoints = dims[0];
        readTable(reader);
    }

    /**
     * Fills the lookup table from the specified stream.
     * @param reader The reader from which data is extracted.
     */
    public final void readTable(ProfileReader reader) {
        // The bytes are read as unsigned. Example: gridPoints 17, inputCount 3 and outputCount 3
        // give 4913 × 3 = 14739 values.
        int number = ValueConverter.toIntByType(MathOps.pow(gridPoints & 0xFF, inputCount & 0xFF), 14) * (outputCount & 0xFF);
        switch (precision) {
            case 2:
                // 16-bit.
                table = reader.readUInt16Array(number);
                break;
            case 1:
                // 8-bit.
                table = reader.readUInt8Array(number);
                break;
            default:
                break;
        }
    }
}
