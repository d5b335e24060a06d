/*
 * Holds four ints (width, height, depth, channels), four longs (timestamp, duration, offset,
 * position), a list of ChannelState frames, an int length array and a float sample array, all
 * behind plain accessors. It extends nothing, so despite its name it cannot be thrown or caught.
 * Setters store values as given without checks, and the arrays and list are kept by reference.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.collections.GrowableList;

public class RankException {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFrames(GrowableList<ChannelState> frames) {
        this.frames = frames;
    }

    public void setSamples(float[] samples) {
        this.samples = samples;
    }

    public void setLengths(int[] lengths) {
        this.lengths = lengths;
    }

    public GrowableList<ChannelState> getFrames() {
        return frames;
    }

    public long getPosition() {
        return position;
    }

    public float[] getSamples() {
        return samples;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * setPosition and setOffset write separate fields; position is never derived from offset or
     * timestamp.
     */
    public void setPosition(long pos) {
        this.position = pos;
    }

    public long getDuration() {
        return duration;
    }

    public long getOffset() {
        return offset;
    }

    public int[] getLengths() {
        return lengths;
    }

    private int depth;
    private int channels;
    private long timestamp;
    private long duration;
    private long offset;

    /**
     * frames, lengths and samples stay null until their setters run, so their getters return null
     * on a fresh object.
     */
    private GrowableList<ChannelState> frames;
    private int[] lengths;

    private long position;
    private float[] samples;

}
