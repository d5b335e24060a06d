/*
 * Value-style state record with public fields: equals compares every field, arrays through
 * ArrayUtil.arrayEquals, and hashCode mixes only the scalar fields, which equal objects share.
 * Copies are shallow, so a copy shares every array with its source.
 */
package a.a.a.x5.b.a.scene2;

import app.codec.chain.Link;
import app.codec.chain.Marker;
import app.codec.chain.Tag;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;

public class FrameState extends BaseHolder<FrameState> {
  /**
   * Static and mutable, so changing it affects equals for every instance.
   */
  private static boolean assertsEnabled = true;
  public double[] values;
  public int kind;
  public int width;
  public int height;
  public int depth;
  public int[] indexes;
  public int[] offsets;
  public int[] flags;
  public int[] marks;
  public Marker[] markers;
  public int mode;
  public double scale;
  public int level;
  public Tag[] tags;
  public int phase;
  public int slot;
  public Link[] links;

  @Override
  public boolean equals(Object obj) {
    // assertsEnabled starts true, so this branch is skipped and null falls through to a false
    // result.
    if (!assertsEnabled && obj == null) {
      throw new java.lang.AssertionError();
    } else if (ArrayUtil.referenceEquals(null, obj)) {
      return false;
    } else if (ArrayUtil.referenceEquals(this, obj)) {
      return true;
    } else if (!(obj instanceof FrameState)) {
      return false;
    } else {
      FrameState that = (FrameState) obj;
      return ArrayUtil.arrayEquals(that.values, values) &&
        that.kind == kind &&
        that.width == width &&
        that.height == height &&
        that.depth == depth &&
        ArrayUtil.arrayEquals(that.indexes, indexes) &&
        ArrayUtil.arrayEquals(that.offsets, offsets) &&
        ArrayUtil.arrayEquals(that.flags, flags) &&
        ArrayUtil.arrayEquals(that.marks, marks) &&
        ArrayUtil.arrayEquals(that.markers, markers) &&
        that.mode == mode &&
        that.scale == scale &&
        that.level == level &&
        ArrayUtil.arrayEquals(that.tags, tags) &&
        that.phase == phase &&
        that.slot == slot &&
        ArrayUtil.arrayEquals(that.links, links);
    }
  }

  @Override
  public int hashCode() {
    // By precedence this is (bits ^ height) | (depth & level) | phase | mode | (slot ^ width) |
    // kind, with bits the low 32 raw bits of scale; arrays are left out.
    return ((int)Double.doubleToRawLongBits(scale) ^ height | depth & level | phase | mode | slot ^ width | kind);
  }

  @Override
  public Object cloneObject() {
    return copy();
  }

  @Override
  public void assign(Object value) {
    // Writes this object's fields into the argument, not the other way round.
    copyTo((FrameState) value);
  }

  /**
   * Shallow: array fields are shared, not duplicated.
   */
  public void copyTo(FrameState ts) {
    ts.values = values;
    ts.kind = kind;
    ts.width = width;
    ts.height = height;
    ts.depth = depth;
    ts.indexes = indexes;
    ts.offsets = offsets;
    ts.flags = flags;
    ts.marks = marks;
    ts.markers = markers;
    ts.mode = mode;
    ts.scale = scale;
    ts.level = level;
    ts.tags = tags;
    ts.phase = phase;
    ts.slot = slot;
    ts.links = links;
  }

  public FrameState copy() {
    FrameState state = new FrameState();
    copyTo(state);
    return state;
  }
}
