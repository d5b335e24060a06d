/*
 * Mutable container of decoder working state that allocates fixed-size arrays once in the
 * constructor and hands them out by reference, so callers fill them in place, while scalar fields
 * and a few arrays can be swapped through setters. Nothing here reads the values itself. The
 * getters return the stored arrays, not copies, so two callers of the same getter see each other's
 * writes.
 */
package a.a.a.x5.b.a.decode;

public class DecoderState2 {

    /**
     * Instance variables
     */
    private float scale, ratio, gain;
    private int[] table;
    private int level;
    private ImageInfo listener;
    private long clock, count, offset, position;

    private float[] weights, bias;
    private float[][] kernel, projection, inverse;
    private char[] chars;
    private int[][] matrix;
    private long[] buffer;
    private TransformMatrices[] slots;

    private long[] history;
    private int[] counts;

    /*
     * Constructor
     */
    public DecoderState2() {

        // 1 << 16 gives 65536 entries, one per possible 16-bit index; setTable may replace it with
        // an array of any length.
        table = new int[1 << 16];
        history = new long[4102];
        matrix = new int[8][8];

        weights = new float[4];
        bias = new float[4];

        // Kernel and projection are 3 rows by 4 columns, while inverse is 4 by 3, the transposed
        // shape.
        kernel = new float[3][4];
        projection = new float[3][4];

        inverse = new float[4][3];

        chars = new char[64];
        buffer = new long[8];

        // Both slots get a TransformMatrices in the loop below, and there is no setter for the
        // array, so getSlots returns filled slots unless a caller overwrites an element.
        slots = new TransformMatrices[2];

        counts = new int[2];

        /*
         * Fill each slot
         */
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new TransformMatrices();
        }
    }

    /*
     * Accessor methods
     */
    public float[] getWeights() {
        return weights;
    }

    public float[] getBias() {
        return bias;
    }

    public float[][] getKernel() {
        return kernel;
    }

    public void setScale(float value) {
        scale = value;
    }

    public void setLevel(int value) {
        level = value;
    }

    public void setClock(long value) {
        clock = value;
    }

    public void setListener(ImageInfo value) {
        listener = value;
    }

    public void setChars(char[] value) {
        chars = value;
    }

    public void setTable(int[] value) {
        table = value;
    }

    public void setKernel(float[][] value) {
        kernel = value;
    }

    public int[] getTable() {
        return table;
    }

    public float[][] getProjection() {
        return projection;
    }

    public float[][] getInverse() {
        return inverse;
    }

    public ImageInfo getListener() {
        return listener;
    }

    public char[] getChars() {
        return chars;
    }

    public long getPosition() {
        return position;
    }

    public long[] getBuffer() {
        return buffer;
    }

    public TransformMatrices[] getSlots() {
        return slots;
    }

    public void setRatio(float value) {
        ratio = value;
    }

    /**
     * Keeps only the low 32 bits, so the stored count lies in 0 to 4294967295; for example -1 is
     * stored as 4294967295.
     */
    public void setCount(long value) {
        count = value & 0xFFFFFFFFL;
    }

    public void setProjection(float[][] value) {
        projection = value;
    }

    public long[] getHistory() {
        return history;
    }

    public long getClock() {
        return clock;
    }

    public void setGain(float value) {
        gain = value;
    }

    /**
     * Uses the same 32-bit masking as setCount, whereas setPosition and setClock store their value
     * unmasked.
     */
    public void setOffset(long value) {
        offset = value & 0xFFFFFFFFL;
    }

    public long getCount() {
        return count;
    }

    public void setPosition(long value) {
        position = value;
    }

    public long getOffset() {
        return offset;
    }

    public int[][] getMatrix() {
        return matrix;
    }
}
