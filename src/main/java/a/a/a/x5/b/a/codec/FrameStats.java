/*
 * Plain holder of twelve long counters and one int flag count, each with its own getter and setter
 * and all zero until set. Nothing relates the fields to each other or checks their ranges.
 * RenderState's constructor requests 32 of these from allocator type 1 for its items array, and
 * RenderState.copy shares that array, so entries changed through one state are seen by its copies.
 */
package a.a.a.x5.b.a.codec;

public class FrameStats {

    private long timeA;
    private long seriesA;
    private long timeB;
    private long seriesB;
    private long timeC;
    private long lengthA;
    private long markA;
    private long timeD;
    private long lengthB;
    private long countA;
    /**
     * This is the only int field, so a count above Integer.MAX_VALUE cannot be stored here, unlike
     * the long counters.
     */
    private int flagCount;
    private long markB;
    private long countB;

    public long getLengthA() {
        return lengthA;
    }

    public void setFlagCount(int flagCount) {
        this.flagCount = flagCount;
    }

    public void setLengthA(long lengthA) {
        this.lengthA = lengthA;
    }

    public void setTimeA(long timeA) {
        this.timeA = timeA;
    }

    public void setTimeB(long timeB) {
        this.timeB = timeB;
    }

    public void setTimeC(long timeC) {
        this.timeC = timeC;
    }

    public long getTimeA() {
        return timeA;
    }

    public void setTimeD(long timeD) {
        this.timeD = timeD;
    }

    public long getTimeB() {
        return timeB;
    }

    public long getTimeC() {
        return timeC;
    }

    public long getTimeD() {
        return timeD;
    }

    public long getLengthB() {
        return lengthB;
    }

    public void setLengthB(long lengthB) {
        this.lengthB = lengthB;
    }

    public long getSeriesA() {
        return seriesA;
    }

    public void setSeriesA(long seriesA) {
        this.seriesA = seriesA;
    }

    public long getSeriesB() {
        return seriesB;
    }

    public void setSeriesB(long seriesB) {
        this.seriesB = seriesB;
    }

    public long getMarkA() {
        return markA;
    }

    public void setMarkA(long markA) {
        this.markA = markA;
    }

    public long getMarkB() {
        return markB;
    }

    public void setMarkB(long markB) {
        this.markB = markB;
    }

    public long getCountA() {
        return countA;
    }

    public void setCountA(long countA) {
        this.countA = countA;
    }

    public long getCountB() {
        return countB;
    }

    public void setCountB(long countB) {
        this.countB = countB;
    }

    public int getFlagCount()
    {
        return flagCount;
    }
}
