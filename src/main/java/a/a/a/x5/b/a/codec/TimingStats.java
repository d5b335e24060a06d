/*
 * Stores read, write and seek times as three longs, set one at a time through setters; no accessor
 * reads them back.
 */
package a.a.a.x5.b.a.codec;

public class TimingStats {

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setWriteTime(long writeTime) {
        this.writeTime = writeTime;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    private long readTime;
    private long writeTime;
    private long seekTime;
}
