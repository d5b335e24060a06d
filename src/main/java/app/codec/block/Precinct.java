/*
 * Per-precinct record of coding state: flags in area, level, counts, weight and a set of arrays.
 * BlockCoder.encodeCodeBlocks fetches a precinct from a table by pass number, and encodePass tests
 * its area bits to decide on markers. The getters hand out the arrays themselves, so writes
 * through them change this object.
 */
package app.codec.block;

public class Precinct {

    /**
     * Bit flags: value 2 requests the 0xFF91 marker before a pass, and value 4 requests the 0xFF92
     * marker after its header bits.
     */
    private long area;

    private int level;

    private long pixelCount;

    private long sampleCount;

    private long bandIndex;

    private HashState[] nodes;

    private long weight;

    private double[] coeffs;

    private float[] scales;

    private Marker[] children;

    private long total;

    private Placeholder[] bands;

    private long offset;

    private boolean valid;

    /**
     * window and buffer have 100 slots from construction, whatever the size of the other data.
     */
    private float[] window = new float[100];

    private float[] buffer = new float[100];

    private CodingParams[] blocks = new CodingParams[32];

    /**
     * All 32 CodingParams slots are filled here, so getBlocks() starts with no null entries.
     */
    public Precinct(){
        for (int i = 0; i < getBlocks().length; i++){
            getBlocks()[i] = new CodingParams();
        }
    }

    public long getArea(){
        return area;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setArea(long area) {
        this.area = area;
    }

    public void setNodes(HashState[] nodes) {
        this.nodes = nodes;
    }

    public HashState[] getNodes(){
        return nodes;
    }

    public long getWeight() {
        return weight;
    }

    public double[] getCoeffs() {
        return coeffs;
    }

    public float[] getScales() {
        return scales;
    }

    public Marker[] getChildren() {
        return children;
    }

    public long getTotal() {
        return this.total;
    }

    public Placeholder[] getBands() {
        return bands;
    }

    public int getLevel() {
        return this.level;
    }

    public void setPixelCount(long pixelCount) {
        this.pixelCount = pixelCount;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public long getOffset() {
        return offset;
    }

    public boolean isValid() {
        return this.valid;
    }

    public long getPixelCount() {
        return pixelCount;
    }

    public void setSampleCount(long sampleCount) {
        this.sampleCount = sampleCount;
    }

    public long getSampleCount() {
        return sampleCount;
    }

    public void setBandIndex(long bandIndex) {
        this.bandIndex = bandIndex;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

    public float[] getWindow() {
        return window;
    }

    public long getBandIndex() {
        return bandIndex;
    }

    public CodingParams[] getBlocks() {
        return blocks;
    }

    public float[] getBuffer() {
        return buffer;
    }
}
