/*
 * Mutable record of a scene's column and row counts, passes, quality, start, end and current
 * ticks, and exactly three headers created with it. Tick values are stored as given, with no check
 * that start precedes end.
 */
package a.a.a.x5.b.a.scene2;

public class Scene {
  private Header[] headers;
  private int columns;
  private int rows;
  private int passes;
  private int quality;
  private long startTick;
  private long endTick;
  private long tick;

  public Scene() {
    // Three fresh Headers, never null and with no setter; callers change them through getHeaders,
    // which returns this array.
    headers = new Header[3];

    for (int i = 0; i < 3; ++i) {
      headers[i] = new Header();
    }
  }

  public int getColumns() {
    return columns;
  }

  public void setColumns(int columns) {
    this.columns = columns;
  }

  public void setStartTick(long startTick) {
    this.startTick = startTick;
  }

  public int getRows() {
    return rows;
  }

  public void setRows(int rows) {
    this.rows = rows;
  }

  public void setEndTick(long endTick) {
    this.endTick = endTick;
  }

  public int getPasses() {
    return passes;
  }

  public void setPasses(int passes) {
    this.passes = passes;
  }

  public void setTick(long tick) {
    this.tick = tick;
  }

  public int getQuality() {
    return quality;
  }

  public void setQuality(int quality) {
    this.quality = quality;
  }

  public long getStartTick() {
    return startTick;
  }

  public long getEndTick() {
    return endTick;
  }

  public long getTick() {
    return tick;
  }

  public Header[] getHeaders() {
    return headers;
  }
}
