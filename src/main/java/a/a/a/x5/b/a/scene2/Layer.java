/*
 * Mutable record of a layer's grid position (column, row, z), mode, count, opacity, start time,
 * timestamp, blocks and weights. Other fields are plain stored values, while weights is a fixed
 * array owned by the layer.
 */
package a.a.a.x5.b.a.scene2;

public class Layer {
  private double[] weights;
  private Block[] blocks;
  private int columnIndex;
  private int rowIndex;
  private int zIndex;
  private int mode;
  private long startTime;
  private int count;
  private double opacity;
  private long timestamp;

  public Layer() {
    // Starts as 100 zeros and has no setter, so callers fill it in place through getWeights; it
    // never grows, so indices 0 to 99 are valid.
    weights = new double[100];
  }

  public int getColumnIndex() {
    return columnIndex;
  }

  public void setOpacity(double opacity) {
    this.opacity = opacity;
  }

  public void setColumnIndex(int columnIndex) {
    this.columnIndex = columnIndex;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  /**
   * Stored by reference, not copied.
   */
  public void setBlocks(Block[] blocks) {
    this.blocks = blocks;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public int getRowIndex() {
    return rowIndex;
  }

  public void setRowIndex(int rowIndex) {
    this.rowIndex = rowIndex;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public int getZIndex() {
    return zIndex;
  }

  public void setZIndex(int zIndex) {
    this.zIndex = zIndex;
  }

  public int getMode() {
    return mode;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public long getStartTime() {
    return startTime;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public Block[] getBlocks() {
    return blocks;
  }

  public int getCount() {
    return count;
  }

  public double getOpacity() {
    return opacity;
  }

  public double[] getWeights() {
    return weights;
  }
}
