/*
 * Holds one segment's quantizer index and loop-filter level as plain fields, 0 until set and
 * stored without any range check.
 */
package codec.vp8.encoder;

/**
 * The settings of one segment: its quantizer index and loop-filter level.
 */
public class Worker {
    private int quantIndex;
    private int filterLevel;

    public Worker() {
    }

    public final int getQuantIndex() {
        return quantIndex;
    }

    public final void setQuantIndex(int value) {
        this.quantIndex = value;
    }

    public final int getFilterLevel() {
        return filterLevel;
    }

    public final void setFilterLevel(int value) {
        this.filterLevel = value;
    }
}
