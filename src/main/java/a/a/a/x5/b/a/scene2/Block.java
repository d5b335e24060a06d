/*
 * Mutable record for a block: id, kind, layer, column and row, start and end times, a stamp, and
 * arrays of scenes, weights and indices. Setters store values as given with no checks, and arrays
 * are held by reference, so a caller's later edits show through the getters.
 */
package a.a.a.x5.b.a.scene2;

public class Block {
  private int id;
  /**
   * Scenes this block refers to; null until setScenes is called.
   */
  private Scene[] scenes;
  private float[] weights;
  private int[] indices;
  private long start;
  private long end;
  private int layer;
  private int column;
  private int row;
  private long stamp;
  private int kind;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setStart(long start) {
    this.start = start;
  }

  public void setWeights(float[] weights) {
    this.weights = weights;
  }

  public void setIndices(int[] indices) {
    this.indices = indices;
  }

  public void setScenes(Scene[] scenes) {
    this.scenes = scenes;
  }

  public float[] getWeights() {
    return weights;
  }

  public int getKind() {
    return kind;
  }

  public int getColumn() {
    return column;
  }

  public void setColumn(int column) {
    this.column = column;
  }

  public int getRow() {
    return row;
  }

  public void setRow(int row) {
    this.row = row;
  }

  public void setEnd(long end) {
    this.end = end;
  }

  public int getLayer() {
    return layer;
  }

  public void setLayer(int layer) {
    this.layer = layer;
  }

  public void setStamp(long stamp) {
    this.stamp = stamp;
  }

  public long getStart() {
    return start;
  }

  public void setKind(int kind) {
    this.kind = kind;
  }

  public Scene[] getScenes() {
    return scenes;
  }

  public int[] getIndices() {
    return indices;
  }
}
