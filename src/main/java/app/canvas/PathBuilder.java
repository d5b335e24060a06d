/*
 * Base for a target that turns fills into a command list. It tracks a pen position, converts
 * quadratic curves to cubic points, and for each fill colour keeps one brush segment that records
 * where the brush is created and last used. fillPath appends the select and fill records through
 * selectBrush. Once drawing is done, sortSegments gives each brush a reusable slot, reports each
 * brush's last use through lineTo and passes the slot table to applyOrder. Subclasses supply the
 * record list (append, length) and these callbacks.
 */
package app.canvas;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

/**
 * Base for path drawing targets; keeps the pen position and the path segments.
 */
public abstract class PathBuilder {
  /**
   * a path segment.
   */
  static final class PathSegment {
    /**
     * Command-list length just before the brush's creation record is appended.
     */
    int start;
    /**
     * Command-list length right after the latest fill that used this brush, updated on every such
     * fill.
     */
    int end;
    /**
     * Position in segments, used as the brush's object index and as the key into sortSegments'
     * slot table.
     */
    int index;

    /**order in which sortSegments closes segments*/
    public static final Comparator ORDER;

    static {
      new EdgeComparator();
      ORDER = new ZOrderComparator();
    }
  }

  /**path segments*/
  ArrayList segments = new ArrayList();

  /**
   * Maps each Color to its segment, so a colour gets one brush however many fills use it.
   */
  private Hashtable cache = new Hashtable();

  int startIndex = -1;
  int endIndex = -1;
  /**
   * Index of the brush selected last; the starting -1 makes the first selectBrush always emit a
   * select record.
   */
  int currentIndex = -1;

  /** Whether the stock NULL_PEN that fillPath draws with has been selected. */
  private boolean nullPenSelected = false;

  private int penX = 0;
  private int penY = 0;

  protected PathBuilder() {}

  /**
   * @return the x position of the pen
   */
  final int getPenX() {
    return penX;
  }

  /**
   * @return the y position of the pen
   */
  final int getPenY() {
    return penY;
  }

  abstract void addSegment(final RectRegion segment);

  abstract void addPoints(final Point[] points);

  /**
   * Turns pairs of control and end points, starting at the pen,
   * into cubic curve points and adds them.
   */
  final void addCurve(final Point[] raw) {
    // Every control/end pair becomes three cubic points, so the output holds raw.length/2*3
    // entries.
    final Point[] points = new Point[raw.length / 2 * 3];
    int x = this.penX;
    int y = this.penY;

    int i = 0, out = 0;
    while (i < raw.length) {
      final Point temp = raw[i++];
      // First cubic control lies two thirds of the way from the start point to the quadratic
      // control, and the second lies two thirds of the way from the end point toward it. With pen
      // (0,0), control (30,60) and end (90,0), the points are (20,40), (50,40) and (90,0); integer
      // division truncates toward zero.
      points[out++] = new Point(x + ((2 * (temp.x - x)) / 3), y + ((2 * (temp.y - y)) / 3));
      // The end point becomes the start of the next pair; penX and penY themselves are not moved
      // here.
      x = raw[i].x;
      y = raw[i].y;
      points[out++] = new Point(x + ((2 * (temp.x - x)) / 3), y + ((2 * (temp.y - y)) / 3));
      points[out++] = raw[i++];
    }
    addPoints(points);
  }

  abstract void drawImage(final BufferedImage subpath, final Rectangle mask, final Rectangle nodeOrder);

  abstract void close();

  /**
   * Walks the segments in list order against the sorted order,
   * gives each opened segment a free slot, reports each closed one
   * through {@link #lineTo}, and finally hands the slots to {@link #applyOrder}.
   */
  void sortSegments() {
    // Slots are numbered from 1, and y is indexed by segment index.
    final int[] y = new int[segments.size() + 1]; // slot of each segment index
    final ArrayList active = new ArrayList(this.segments);
    // List order is creation order, so in walks the openings while out walks the closings in
    // ORDER.
    Collections.sort(active, PathSegment.ORDER);
    final PathSegment[] buff = new PathSegment[segments.size() + 1];
    int in = 0, out = 0;
    int offset = 0;
    while (in < this.segments.size() && out < active.size()) {
      final PathSegment temp = getSegment(in);
      final PathSegment cmp = (PathSegment) active.get(out);
      // Opens the next segment when it starts before the next one due to close ends, and otherwise
      // closes that one first, so a slot is freed before a later segment looks for one. Example:
      // with A spanning 0..5, B spanning 6..9 and A sorted first, A takes slot 1, A closes with
      // lineTo(5, 0), B reuses slot 1 and later closes with lineTo(10, 1).
      if (temp.start < cmp.end) {
        in++;
        // Takes the lowest free slot from 1, so brushes whose lifetimes do not overlap share a
        // slot.
        int buffFree = 1;
        while (buff[buffFree] != null)
          buffFree++;
        buff[buffFree] = temp;
        y[temp.index] = buffFree;
      }
     else {
        int buffFree = 1;
        while (buff[buffFree] != cmp)
          buffFree++;
        // offset counts the closings already reported, so each position is cmp.end plus the number
        // of earlier closings.
        lineTo(offset + cmp.end, cmp.index);
        buff[buffFree] = null;
        out++;
        offset++;
      }
    }
    while (in < this.segments.size()) {
      final PathSegment temp = getSegment(in);
      int buffFree = 0;
      while (buff[buffFree] != null)
        buffFree++;
      buff[buffFree] = temp;
      y[temp.index] = buffFree + 1;
      in++;
    }
    // Closes whatever is still open, in sorted order and with the same position shift.
    while (out < this.segments.size()) {
      final PathSegment cmp = (PathSegment) active.get(out);
      int offsetFree = 0;
      while (buff[offsetFree] != cmp)
        offsetFree++;
      lineTo(offset + cmp.end, cmp.index);
      buff[offsetFree] = null;
      out++;
      offset++;
    }
    // The slot table is handed over only after every closing has been reported.
    applyOrder(y);
  }

  /**
   * Moves the pen to the given point.
   */
  final void moveTo(final Point pos) {
    this.penX = pos.x;
    this.penY = pos.y;
  }

  abstract void applyOrder(final int[] index);

  abstract void setMode(final int mode);

  final PathSegment getSegment(int n) {
    return (PathSegment) this.segments.get(n);
  }

  abstract void lineTo(final int boxWidth, final int boxHeight);

  /**
   * Moves the pen to the given coordinates.
   */
  final void setPen(final int x, final int y) {
    this.penX = x;
    this.penY = y;
  }

  abstract void fillShape(final Shape data);

  abstract void endPath();

  abstract void setWidth(final int stroke);

  abstract void transform(final AffineTransform tx);

  /** Appends a record to the command list. */
  abstract void append(final DrawOp command);

  /** The number of records in the command list. */
  abstract int length();

  /**
   * Selects a solid brush of the colour (EMR_CREATEBRUSHINDIRECT once per colour, then
   * EMR_SELECTOBJECT) and returns its segment. Its object index is the segment index, which
   * sortSegments turns into a handle slot.
   */
  final PathSegment selectBrush(final java.awt.Color color) {
    // The first use of a colour creates its segment and appends the creation record; later uses
    // reuse that segment.
    PathSegment segment = (PathSegment) cache.get(color);
    if (segment == null) {
      segment = new PathSegment();
      segment.index = segments.size();
      // Read before the append, so start is the position of the creation record itself.
      segment.start = length();
      final LogBrush brush = new LogBrush();
      brush.style = 0;
      brush.color = color;
      append(new HandleRecord(segment.index, brush));
      segments.add(segment);
      cache.put(color, segment);
    }
    // Consecutive fills in the same colour emit one select record; each switch of colour emits
    // another.
    if (currentIndex != segment.index) {
      final IntFieldRecord select = new IntFieldRecord();
      select.value = segment.index;
      append(select);
      currentIndex = segment.index;
    }
    return segment;
  }

  /**
   * Fills the path recorded last (fillShape) with a solid brush of the colour, without an
   * outline: the stock NULL_PEN is selected, then EMR_FILLPATH. The brush lives until after this
   * record, where sortSegments may delete it.
   */
  final void fillPath(final java.awt.Color color, final Rectangle bounds) {
    // The flag is never cleared here, so only the first fill on this builder appends the pen
    // select.
    if (!nullPenSelected) {
      final IntFieldRecord nullPen = new IntFieldRecord();
      nullPen.value = 0x80000008;
      append(nullPen);
      nullPenSelected = true;
    }
    final PathSegment segment = selectBrush(color);
    final EndPathRecord2 fill = new EndPathRecord2();
    fill.bounds = bounds;
    append(fill);
    // One past the fill record: a fill appended at position 10 gives end 11, and a later fill in
    // the same colour pushes end further.
    segment.end = length();
  }
}
