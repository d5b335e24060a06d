/*
 * Holds the stages that LUT-based tag readers fill: up to three curve sets, an optional matrix and
 * an optional CLUT, plus the channel counts and the direction flag. Subclasses set inputChannels,
 * outputChannels and input from the tag data, then call the allocate and create methods. Each of
 * these builds its object on the first call and returns the same instance on later calls. The
 * getters return null for any stage that was never created.
 */
package a.a.a.x5.b.a.icc;

import app.convert.UnsupportedFormatException;

abstract class CurveTagBase extends TagType {
    /**
     * True for device-to-PCS tags; it decides which channel count sizes each curve array.
     */
    protected boolean input = true;
    protected byte inputChannels = 0;
    protected byte outputChannels = 0;
    private ToneCurve[] preCurves = null;
    private ClutStage clut = null;
    protected ToneCurve[] midCurves = null;
    private Matrix3 matrix = null;
    protected ToneCurve[] postCurves = null;

    /**
     * Hook called with the connection color space and the rendering intent; the base version does
     * nothing, and Lut8Tag overrides it.
     */
    public void configure(int colorSpace, int renderingIntent) {
    }

    public final Matrix3 createMatrix(float[] data) {
        if (matrix == null) {
            matrix = new Matrix3(data);
        }

        return matrix;
    }

    /**
     * Base tags report 8-bit data; Lut16Tag overrides this to return true.
     */
    public boolean isSixteenBit() {
        return false;
    }

    public final ToneCurve[] allocatePreCurves() {
        if (preCurves == null) {
            // Pre curves take the opposite count to mid and post curves. For an input tag with 3
            // inputs and 4 outputs, the post and mid arrays get 3 slots and the pre array gets 4;
            // with input false the counts swap.
            preCurves = new ToneCurve[!input ? inputChannels : outputChannels];
        }

        return preCurves;
    }

    public final ToneCurve[] allocateMidCurves() {
        if (midCurves == null) {
            midCurves = new ToneCurve[input ? inputChannels : outputChannels];
        }

        return midCurves;
    }

    public final ToneCurve[] allocatePostCurves() {
        if (postCurves == null) {
            postCurves = new ToneCurve[input ? inputChannels : outputChannels];
        }

        return postCurves;
    }

    public final ToneCurve[] getPreCurves() {
        return preCurves;
    }

    public final ToneCurve[] getMidCurves() {
        return midCurves;
    }

    public final ToneCurve[] getPostCurves() {
        return postCurves;
    }

    public final ClutStage getClut() {
        return clut;
    }

    public final Matrix3 getMatrix() {
        return matrix;
    }

    public final boolean isInput() {
        return input;
    }

    /**
     * The CLUT class depends on the input channel count: 3 gives ClutStage, 4 gives Clut4Stage,
     * and any other count throws. Once a CLUT exists, the arguments are ignored.
     */
    public final ClutStage createClut(byte gridPointsCount, byte clutOutputChannels) {
        if (clut == null) {
            switch (inputChannels) {
                case 3:
                    clut = new ClutStage(inputChannels, outputChannels, gridPointsCount, clutOutputChannels);
                    break;
                case 4:
                    clut = new Clut4Stage(inputChannels, outputChannels, gridPointsCount, clutOutputChannels);
                    break;
                default:
                    throw new UnsupportedFormatException("Only 3D and 4D CLUT are supported");
            }
        }

        return clut;
    }

    public final byte getOutputChannels() {
        return outputChannels;
    }
}
