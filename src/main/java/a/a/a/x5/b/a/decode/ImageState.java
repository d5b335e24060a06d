/*
 * Mutable state for one image being decoded: levels, size, stride, tile count, a lookup table, a
 * read position and a sample type, plus work arrays of fixed size. Scalars start at 0 and lut
 * stays null until setLut is called. The array getters return the live arrays, so callers write
 * into them directly and every holder of this object sees the changes.
 */
package a.a.a.x5.b.a.decode;

public class ImageState {
    private int blackLevel;
    private int whiteLevel;
    private int width;
    private int height;
    private int stride;
    private int tileCount;
    private int[] lut;
    private int position;
    private int sampleType;
    /**
     * The offsets and histogram arrays are allocated once and have no setter, so they keep their 6
     * and 64 slots for the object's life.
     */
    private int[] offsets = new int[6];
    /**
     * Both 20-slot tables start with null inner arrays, so each slot must be assigned before it is
     * indexed.
     */
    private int[][] rowData = new int[20][];
    private int[][] tileData = new int[20][];
    private int[] histogram = new int[64];

    public final void setPosition(int value) {
        position = value;
    }

    public final int[][] getRowData() {
        return rowData;
    }

    public int getStride() {
        return stride;
    }

    public int getTileCount() {
        return tileCount;
    }

    public int[] getOffsets() {
        return offsets;
    }

    public int[] getLut() {
        return lut;
    }

    public void setSampleType(int value) {
        sampleType = value;
    }

    public final int[][] getTileData() {
        return tileData;
    }

    public void setBlackLevel(int value) {
        blackLevel = value;
    }

    public void setLut(int[] value) {
        lut = value;
    }

    public final int[] getHistogram() {
        return histogram;
    }

    public final int getPosition() {
        return position;
    }

    public void setWhiteLevel(int value) {
        whiteLevel = value;
    }

    public int getSampleType() {
        return sampleType;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getBlackLevel() {
        return blackLevel;
    }

    public void setHeight(int value) {
        height = value;
    }

    public int getWhiteLevel() {
        return whiteLevel;
    }

    public void setStride(int value) {
        stride = value;
    }

    public int getWidth() {
        return width;
    }

    public void setTileCount(int value) {
        tileCount = value;
    }

    public int getHeight() {
        return height;
    }
}
