package a.a.a.x5.b.a.decode;

/**
 * Size and layout header of one camera-raw frame: output size (volume x tempo: height x width),
 * the working size after shrinking (mode x depth), the raw size (phase x pitch), the margins
 * (level: top, offset: left), the orientation flags, the pixel aspect ratio and the raw row
 * pitch (timestamp). Sizes are unsigned 16-bit values
 * (the getters return 0 to 65535).
 */
public final class DecoderState {

    private int volume;
    private int tempo;
    private int mode;
    private int depth;
    private int phase;
    private int pitch;
    private int level;
    private int offset;
    /** Orientation flags; Integer.MAX_VALUE while not yet known. */
    private int flags;
    private double ratio;
    private long timestamp;

    public final int getVolume() {
        return volume;
    }

    public final void setVolume(final int value) {
        this.volume = value & 0xFFFF;
    }

    public final int getTempo() {
        return tempo;
    }

    public final void setTempo(final int value) {
        this.tempo = value & 0xFFFF;
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(final int value) {
        this.mode = value & 0xFFFF;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(final int value) {
        this.depth = value & 0xFFFF;
    }

    public final int getPhase() {
        return phase;
    }

    public final void setPhase(final int value) {
        this.phase = value & 0xFFFF;
    }

    public final int getPitch() {
        return pitch;
    }

    public final void setPitch(final int value) {
        this.pitch = value & 0xFFFF;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(final int value) {
        this.level = value & 0xFFFF;
    }

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(final int value) {
        this.offset = value & 0xFFFF;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(final long value) {
        this.flags = (int) value;
    }

    public final double getRatio() {
        return ratio;
    }

    public final void setRatio(final double value) {
        this.ratio = value;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(final long value) {
        this.timestamp = value;
    }

    // The raw parser's names for the same fields.

    public final void setFlip(final int value) {
        setFlags(value);
    }

    public final void setRawWidth(final int value) {
        setPitch(value);
    }

    public final void setRawHeight(final int value) {
        setPhase(value);
    }

    public final void setLeftMargin(final int value) {
        setOffset(value);
    }

    public final void setTopMargin(final int value) {
        setLevel(value);
    }

    public final void setWidth(final int value) {
        setTempo(value);
    }

    public final void setHeight(final int value) {
        setVolume(value);
    }
}
