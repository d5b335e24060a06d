/*
 * Holds the frame parameters a scan coder shares: dimensions, component count, precision, stride,
 * interleave mode, thresholds and near value, plus per-component horizontal and vertical factors.
 * Many getters and setters are second names for the same field, so a write through one name is
 * seen through every other. Set the factor arrays, componentCount and both scales first. Then run
 * computeMaxima or updateSampling, which derives the largest factors and each component's sample
 * width and height; later reads of the width and height arrays depend on that call.
 */
package app.codec.image;

import jpeg.marker.IntMath;
import a.a.a.x5.decode.Thresholds;

public class FrameInfo {

    /**
     * Read as the frame height through getHeight; computeMaxima scales the vertical factors by it.
     */
    private int sampleScaleY;

    private int componentCount;

    /**
     * Read as the frame width through getWidth; computeMaxima scales the horizontal factors by it.
     */
    private int sampleScaleX;

    private int precision;

    private int pixelCount;

    private int rowStride;

    private int mode;

    private Thresholds colorSpace;

    /**
     * Per-component horizontal (A) and vertical (B) factors, one unsigned byte per component,
     * indexed 0 to componentCount - 1.
     */
    private byte[] samplesA;
    private byte[] samplesB;

    /**
     * Largest factor in each array, set by computeMaxima; a value up to 255 is kept in a signed
     * byte, so reads need & 0xFF.
     */
    private byte maxA;
    public byte maxB;

    /**
     * Per-component sample widths and heights from computeMaxima; null until it has run.
     */
    private int[] maxHSamp;
    private int[] maxVSamp;

    private int restartIndex = 0;

    public int getSampleScaleX() {
        return sampleScaleX;
    }

    public void setSampleScaleX(int value) {
        sampleScaleX = value;
    }

    public void setColorSpace(Thresholds value) {
        colorSpace = value;
    }

    public void setSamplesA(byte[] value) {
        samplesA = value;
    }

    public byte[] getSamplesA(){
        return samplesA;
    }

    public byte[] getSamplesB(){
        return samplesB;
    }

    public byte getMaxA(){
        return maxA;
    }

    public byte getMaxB(){
        return maxB;
    }

    public int[] getMaxHSamp(){
        return maxHSamp;
    }

    public int[] getMaxVSamp(){
        return maxVSamp;
    }

    /**
     * Call after setting both factor arrays, componentCount and both scales; the factor arrays need
     * componentCount entries. Each component's sample count is its factor times the scale over the
     * largest factor, rounded up. Example: factors 2, 1, 1 with scale 101 give 101, 51, 51.
     */
    public void computeMaxima() {
        // The local maxima shadow the fields so comparisons run on unsigned ints: a factor byte of
        // 200 compares as 200, not -56.
        int maxA = 0;

        int maxB = 0;

        for (int i = 0; i < componentCount; i++) {
            if ((getSamplesA()[i] & 0xFF) > maxA) {
                maxA = (getSamplesA()[i] & 0xFF);
            }

            if ((getSamplesB()[i] & 0xFF) > maxB) {
                maxB = (getSamplesB()[i] & 0xFF);
            }
        }

        this.maxA = (byte) maxA;
        this.maxB = (byte) maxB;

        // Fresh arrays are made on each call, so arrays fetched earlier through getComponentWidths
        // or getBlockRows keep their old values.
        maxHSamp = new int[componentCount];
        maxVSamp = new int[componentCount];

        for (int i = 0; i < componentCount; i++) {
            getMaxHSamp()[i] = IntMath.ceilDiv((getSamplesA()[i] & 0xff) * sampleScaleX, maxA);
            getMaxVSamp()[i] = IntMath.ceilDiv((getSamplesB()[i] & 0xff) * sampleScaleY, maxB);
        }
    }

    public int getSampleScaleY() {
        return sampleScaleY;
    }

    public void setSampleScaleY(int value) {
        sampleScaleY = value;
    }

    public void setSamplesB(byte[] value) {
        samplesB = value;
    }

    public int getComponentCount() {
        return componentCount;
    }

    public void setComponentCount(int value) {
        componentCount = value;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int value) {
        precision = value;
    }

    public int getPixelCount() {
        return pixelCount;
    }

    public void setPixelCount(int value) {
        pixelCount = value;
    }

    public int getRowStride() {
        return rowStride;
    }

    public void setRowStride(int value) {
        rowStride = value;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int value) {
        mode = value;
    }

    public Thresholds getColorSpace() {
        return colorSpace;
    }

    public int getRestartIndex() {
        return restartIndex;
    }

    // The names the JPEG-LS reader and writer use for the same values.
    private int near;
    private int bitAlignment;

    /**
     * These aliases reach the same fields as the setters above: setWidth and setSampleScaleX both
     * change sampleScaleX, and getHorizontalFactors and getHorizontalSamplings return the same
     * array.
     */
    public int getWidth() { return sampleScaleX; }
    public void setWidth(int value) { sampleScaleX = value; }
    public int getHeight() { return sampleScaleY; }
    public void setHeight(int value) { sampleScaleY = value; }
    public int getStride() { return rowStride; }
    public void setStride(int value) { rowStride = value; }
    public int getInterleaveMode() { return mode; }
    public void setInterleaveMode(int value) { mode = value; }
    public Thresholds getThresholds() { return colorSpace; }
    public int getNear() { return near; }
    public void setNearLossless(int value) { near = value; }
    public int getBitAlignment() { return bitAlignment; }
    public byte[] getHorizontalFactors() { return samplesA; }
    public void setHorizontalFactors(byte[] value) { samplesA = value; }
    public byte[] getVerticalFactors() { return samplesB; }
    public void setVerticalFactors(byte[] value) { samplesB = value; }
    public byte[] getHorizontalSamplings() { return samplesA; }
    public byte[] getVerticalSamplings() { return samplesB; }
    public byte getMaxHorizontalFactor() { return maxA; }
    public byte getMaxVerticalFactor() { return maxB; }
    public byte getMaxHorizontalSampling() { return maxA; }
    public byte getMaxVerticalSampling() { return maxB; }
    public int[] getComponentWidths() { return maxHSamp; }
    public int[] getComponentHeights() { return maxVSamp; }
    public int[] getBlockWidths() { return maxHSamp; }
    public int[] getBlockRows() { return maxVSamp; }

    /**
     * Has the same effect as computeMaxima, and must run again after the factors or dimensions
     * change.
     */
    public void updateSampling() {
        computeMaxima();
    }
}
