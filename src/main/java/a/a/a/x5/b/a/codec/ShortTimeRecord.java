/*
 * Holds a short level, a long delay and an int count, each set through its own setter.
 */
package a.a.a.x5.b.a.codec;

public class ShortTimeRecord {

    private short level;
    private long delay;
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setLevel(short level) {
        this.level = level;
    }
}
