/*
 * Holds one sample's time, duration, double value and raw payload bytes, each stored and returned
 * as given; the payload array is shared with the caller.
 */
package a.a.a.x5.b.a.scene2;

public class Sample {
  private long time;
  private long duration;
  private double value;
  private byte[] payload;

  public long getTime() {
    return time;
  }

  public void setValue(double value) {
    this.value = value;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public void setPayload(byte[] payload) {
    this.payload = payload;
  }

  public long getDuration() {
    return duration;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public double getValue() {
    return value;
  }

  public byte[] getPayload() {
    return payload;
  }
}
