/*
 * Holds one chunk's data together with a dirty flag, a load time and a last-use time, all set and
 * read as plain fields. getValue casts without a check, so a wrong type fails only where the
 * caller uses the result.
 */
package a.a.a.x5.b.a.chunk;

public class Chunk {
  /**
   * 变更标记
   */
  private boolean dirty;

  /**
   * 加载时间
   */
  private long loadTime;

  /**
   * 最后使用时间
   */
  private long lastUse;

  private Object value;

  @SuppressWarnings("unchecked")
  public final <T> T getValue() { return (T) value; }

  public final void setLoadTime(long value) {
    loadTime = value;
  }

  public final <T> void setValue(T value) {
    this.value = value;
  }

  public final void setDirty(boolean value) {
    dirty = value;
  }

  public final void setLastUse(long value) {
    lastUse = value;
  }

  public final boolean isDirty() {
    return dirty;
  }

  public final long getLoadTime() {
    return loadTime;
  }

  public final long getLastUse() { return lastUse; }
}
