package app.protocol.records;

/**
 * Holds one int sample count, zero by default and not checked.
 */
public class SampleCount extends RecordBase {
    private int samples;

    public final int getSamples() {
        return this.samples;
    }

    public final void setSamples(int i) {
        this.samples = i;
    }
}
