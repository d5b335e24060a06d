/*
 * Mutable record of a section: raw data bytes, sample and timing arrays, a sample count, flags,
 * channels, rate, start and end times, and minimum, maximum and average values. Setters store
 * values as given and arrays by reference; none of the fields is computed from another.
 */
package a.a.a.x5.b.a.scene2;

public class Section {
  private byte[] data;
  private Sample[] samples;
  private Timing[] timings;
  private int sampleCount;
  private int flags;
  private int channels;
  private int rate;
  private long startTime;
  private long endTime;
  /**
   * The minimum, maximum and average are plain stored longs; nothing here derives them from
   * samples or data.
   */
  private long minValue;
  private long maxValue;
  private long avgValue;

  /**
   * Stored separately from samples, with no check against that array's length.
   */
  public void setSampleCount(int sampleCount) {
    this.sampleCount = sampleCount;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  /**
   * Kept by reference; getData returns the same array.
   */
  public void setData(byte[] data) {
    this.data = data;
  }

  public void setSamples(Sample[] samples) {
    this.samples = samples;
  }

  public void setTimings(Timing[] timings) {
    this.timings = timings;
  }

  public byte[] getData() {
    return data;
  }

  public long getMinValue() {
    return minValue;
  }

  public long getMaxValue() {
    return maxValue;
  }

  public long getAvgValue() {
    return avgValue;
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public Sample[] getSamples() {
    return samples;
  }

  public void setChannels(int channels) {
    this.channels = channels;
  }

  public void setMinValue(long minValue) {
    this.minValue = minValue;
  }

  public Timing[] getTimings() {
    return timings;
  }

  public int getSampleCount() {
    return sampleCount;
  }

  public void setRate(int rate) {
    this.rate = rate;
  }

  public void setMaxValue(long maxValue) {
    this.maxValue = maxValue;
  }

  public int getFlags() {
    return flags;
  }

  public void setAvgValue(long avgValue) {
    this.avgValue = avgValue;
  }

  public int getChannels() {
    return channels;
  }

  public int getRate() {
    return rate;
  }

  public long getStartTime() {
    return startTime;
  }

  public long getEndTime() {
    return endTime;
  }
}
