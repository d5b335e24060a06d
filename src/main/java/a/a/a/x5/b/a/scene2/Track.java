/*
 * Mutable record of a track: id, kind, order, priority, start and end times, last-update time, its
 * sections and two QuadTree pens. Setters store values unchecked, and arrays and trees by
 * reference.
 */
package a.a.a.x5.b.a.scene2;

import app.png.tree.QuadTree;

public class Track {
  private int id;
  private int kind;
  private int order;
  private int priority;
  private long start;
  private long end;
  private Section[] sections;
  private long lastUpdate;
  /**
   * pen and fallbackPen are set independently; nothing in this class chooses between them or fills
   * one from the other.
   */
  private QuadTree pen;
  private QuadTree fallbackPen;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setStart(long start) {
    this.start = start;
  }

  public void setPen(QuadTree pen) {
    this.pen = pen;
  }

  /**
   * Kept by reference; getSections returns this same array.
   */
  public void setSections(Section[] sections) {
    this.sections = sections;
  }

  public QuadTree getFallbackPen() {
    return fallbackPen;
  }

  public int getKind() {
    return kind;
  }

  public void setKind(int kind) {
    this.kind = kind;
  }

  public void setEnd(long end) {
    this.end = end;
  }

  public void setFallbackPen(QuadTree fallbackPen) {
    this.fallbackPen = fallbackPen;
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public void setLastUpdate(long lastUpdate) {
    this.lastUpdate = lastUpdate;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public long getStart() {
    return start;
  }

  public long getEnd() {
    return end;
  }

  public Section[] getSections() {
    return sections;
  }

  public QuadTree getPen() {
    return pen;
  }
}
