/*
 * Mutable record of width, height, depth, pitch, timestamp, duration, index, weight and an array
 * of tracks; setters store values unchecked. No field is derived from another, so keeping them
 * consistent is up to the caller.
 */
package a.a.a.x5.b.a.scene2;

public class Header {
  private int width;
  private int height;
  private int depth;
  private int pitch;
  private long timestamp;
  private Track[] tracks;
  private long duration;
  private int index;
  private float weight;

  public int getWidth() {
    return width;
  }

  public void setWeight(float weight) {
    this.weight = weight;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  /**
   * Kept by reference; getTracks returns this same array, so edits by either side are shared.
   */
  public void setTracks(Track[] tracks) {
    this.tracks = tracks;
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

  public int getPitch() {
    return pitch;
  }

  public void setPitch(int pitch) {
    this.pitch = pitch;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public Track[] getTracks() {
    return tracks;
  }

  public int getIndex() {
    return index;
  }

  public float getWeight() {
    return weight;
  }
}
