/*
 * Lays out a table of rows and cells on page content and emits drawing operations for cell
 * contents, borders and background into a shared operation list. layoutRows is the entry point. It
 * resolves column widths from a space-separated spec or a default width per column. On its first
 * run it widens columns for borders, nested tables and content and expands spanned cells, then
 * lays rows out until one no longer fits. It reports the reached position through its left and top
 * arrays and returns whether layout is complete. Static helpers turn border styles into move,
 * line, curve, rectangle and stroke operations, and getValue2 builds a copy of the table.
 */
package app.forms;

import app.convert.ArrayView;
import app.convert.CharCategories;
import app.convert.Converter;
import app.convert.DoubleUtils;
import app.calendar.format.CultureInfo;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections3.GrowableArrayList;
import app.value.StringIndex;
import app.value.ValueConverter;
import java.util.Iterator;
import java.util.List;

public final class Table extends BaseElement {
   /**
    * Per-column widths in points, rebuilt by resolveColumnWidths and widened once by layoutRows;
    * getColumnWidth reads it with the index clamped to the last column.
    */
   private double[] columnWidths;
   /**
    * When true, layoutRows skips adding the per-column border widths to columnWidths.
    */
   private boolean isBroken;
   private TableRowList rows;
   /**
    * Outer border set: drawBorders and layoutRows read its second, third, fourth and first entries
    * as the left, right, top and bottom edges.
    */
   private GraphicsStateSet cellBorders;
   /**
    * Passed by reference to every row's layoutContent and updated from it; layoutRows compares the
    * two to decide whether rows are copied with cells swapped for a further pass.
    */
   private int startRow;
   private int startColumn;
   /**
    * Absolute left position: any nonzero value replaces the caller's left coordinate in
    * layoutRows, and resolveColumnWidths sets it when centring with column adjustment 2.
    */
   private float offset;
   private boolean split;
   /**
    * Default column width text, parsed by parseLength for each column when no width spec is set;
    * "100" gives 100 points per column.
    */
   private String width = "100";
   /**
    * When nonzero, layoutRows places the table top this far below the top of the page box.
    */
   private float padding;
   private int colSpan;
   private Table parent;
   /**
    * Space-separated widths, each either a percentage of the usable width or a length that
    * parseLength accepts.
    */
   private String columnWidthsSpec;
   /**
    * Guards the null marker row appended in layoutRows so it is added only once until it is
    * removed again.
    */
   private boolean rowsFrozen;
   /**
    * Number of leading rows that get repeatingRowsStyle and are inserted again when the table
    * continues.
    */
   private int repeatingRowsCount;
   private PaintLayer[] cellStyles;
   private int columnAdjustment = 1;
   private PaintLayer repeatingRowsStyle;
   private Color2 border;
   private int layoutType;
   /**
    * Set after the first layoutRows pass so border widening, content widening and span expansion
    * run once per instance; with corner style 1 it also makes resolveColumnWidths keep the widths
    * already found.
    */
   private boolean laidOut;
   /**
    * When set, layoutRows builds a header from a copy of row 0 whose first cell holds only this
    * content.
    */
   private PdfPageContent content;
   private GraphicsStateSet defaultCellBorder;
   private Rectangle2 defaultCellPadding;
   private PaintLayer defaultCellTextState;
   /**
    * Rows placed in the latest layoutRows call; decides whether frame and background are drawn and
    * how many rows are moved on.
    */
   private int visibleRows;
   /**
    * With layout type 0 or 2, lets layoutRows flush and move on the rows that fit when a later row
    * does not.
    */
   private boolean fillSpace = true;
   private int cornerStyle;
   private int cachedMinWidth = Integer.MIN_VALUE;

   static {
      new StringIndex("IsBordersIncluded", "IsBroken", "ColumnAdjustment", "CornerStyle", "BackgroundColor", "RepeatingRowsCount", "ColumnWidths", "DefaultColumnWidth", "Broken", "Top", "Left", "Border", "DefaultCellBorder", "DefaultCellPadding", "DefaultCellTextState", "Row", "RepeatingRowsStyle");
   }

   /**
    * Sets the field defaults again through the setters: fill space on, width "100" and column
    * adjustment 1.
    */
   public Table() {
      this.rows = new TableRowList();
      this.setFillSpace(true);
      this.setWidth("100");
      this.setColumnAdjustment(1);
      this.cachedMinWidth = Integer.MIN_VALUE;
   }

   // The bits 1, 2, 4 and 8 of roundedCorners select which corners are drawn with the given radius.
   static void drawCellBorder(Point2 origin, double width, double height, Color2 color, GrowableArrayList ops, int roundedCorners, double radius) {
      // A null colour emits nothing. Otherwise the outline comes first, then the fill colour and
      // close-path operations.
      if (color == null) {
         return;
      } else {
         // Height is added to the origin's y, so a negative height, as layoutRows passes it, makes
         // the box extend downward.
         if (roundedCorners == 0) {
            ops.appendItem(new Annotation3.RectOp(origin.getX(), origin.getY(), width, height));
         } else {
            double right = origin.getX() + width;
            double bottom = origin.getY() + height;
            // The path starts on the left side at the origin's y minus radius and runs round the
            // top, right, bottom and left. Bit 1 rounds the top-left corner, 2 the top-right, 4
            // the bottom-right and 8 the bottom-left.
            ops.appendItem(new Annotation3.MoveTo(origin.getX(), origin.getY() - radius));
            double rightInner = right - radius;
            drawBorderSide(origin, new Point2(origin.getX() + radius, origin.getY()), new Point2(rightInner, origin.getY()), (roundedCorners & 1) == 1, ops);
            double bottomInner = bottom + radius;
            drawBorderSide(new Point2(right, origin.getY()), new Point2(right, origin.getY() - radius), new Point2(right, bottomInner), (roundedCorners & 2) == 2, ops);
            drawBorderSide(new Point2(right, bottom), new Point2(rightInner, bottom), new Point2(origin.getX() + radius, bottom), (roundedCorners & 4) == 4, ops);
            drawBorderSide(new Point2(origin.getX(), bottom), new Point2(origin.getX(), bottomInner), new Point2(origin.getX(), origin.getY() - radius), (roundedCorners & 8) == 8, ops);
         }

         ops.appendItem(new Annotation3.SetFillColorOp(color.toRgbColor().getComponents()));
         ops.appendItem(new Annotation3.ClosePath());
      }
   }

   /**
    * Draws one side whose corner is start. When rounded, CurveOp gets the corner as its first
    * point and the point one radius past it as its second, as drawBox does. A square corner draws
    * straight lines through the corner to that point instead. Either way the side ends with a line
    * to end.
    */
   private static void drawBorderSide(Point2 start, Point2 control, Point2 end, boolean rounded, GrowableArrayList ops) {
      if (rounded) {
         ops.appendItem(new Annotation3.CurveOp(start.getX(), start.getY(), control.getX(), control.getY()));
      } else {
         ops.appendItem(new Annotation3.LineOp(start.getX(), start.getY()));
         ops.appendItem(new Annotation3.LineOp(control.getX(), control.getY()));
      }

      ops.appendItem(new Annotation3.LineOp(end.getX(), end.getY()));
   }

   /**
    * Moves the buffered operations of the first count rows into ops in row order. Each buffer is
    * then emptied so a later flush cannot emit it twice. Null rows are skipped.
    */
   private void flushRowCells(GrowableArrayList ops, int count) {
      for(int i = 0; i < count; ++i) {
         if (this.getRows().getRow(i) != null) {
            ops.appendAll(this.getRows().getRow(i).getCellBuffer());
            this.getRows().getRow(i).getCellBuffer().clear();
         }
      }

   }

   /**
    * Strokes one line from start to end in the edge's colour and width. A null edge, or a width
    * whose raw bits are zero (exactly +0.0), emits nothing.
    */
   private static void drawEdge(GrowableArrayList ops, GraphicsState edge, Point2 start, Point2 end) {
      if (edge != null && Double.doubleToRawLongBits(edge.getLineWidth()) != 0L) {
         ops.appendItem(new Annotation3.SetColorOp(edge.getColor().toRgbColor().getComponents()));
         ops.appendItem(new Annotation3.SetLineWidthOp(edge.getLineWidth()));
         ops.appendItem(new Annotation3.MoveTo(start.getX(), start.getY()));
         ops.appendItem(new Annotation3.LineOp(end.getX(), end.getY()));
         ops.appendItem(new Annotation3.StrokeOp());
      }
   }

   /**
    * Sums the left (second) and right (third) edge widths, each times its doubled factor; a null
    * set or a missing edge adds 0. For example, widths 1 and 2, both with factor 1, give 3.
    */
   private static double getHorizontalBorderWidth(GraphicsStateSet borders) {
      double total = 0.0D;
      if (borders == null) {
         return total;
      } else {
         if (borders.getSecond() != null) {
            total += borders.getSecond().getLineWidth() * borders.getSecond().getDoubledFactor();
         }

         if (borders.getThird() != null) {
            total += borders.getThird().getLineWidth() * borders.getThird().getDoubledFactor();
         }

         return total;
      }
   }

   /**
    * Plain line width, 0 for a missing edge; drawBorders halves it so strokes sit half outside the
    * box.
    */
   private static double getLineWidth(GraphicsState edge) {
      return edge == null ? 0.0D : edge.getLineWidth();
   }

   /**
    * Estimates the narrowest width this table needs, called for tables nested in cells.
    * resolveColumnWidths is run with 1000 points and no writer only to size the array. Each column
    * then keeps its widest horizontal cell border plus the minimum width of every nested table in
    * that column, recursing through nesting levels, and the columns are summed. Example: borders 2
    * and 1 with one nested table of minimum 40 in column 1 give 2 + 41 = 43. Every row's
    * propagateStyles runs first, as in layoutRows.
    */
   private double computeMinimumWidth() {
      this.resolveColumnWidths(1000.0D, null);
      double[] widths = new double[ArrayView.wrap(this.columnWidths).getCount()];
      for(int i = 0; i < ArrayView.wrap(widths).getCount(); ++i) {
         widths[i] = 0.0D;
      }

      double total = 0.0D;

      for(int rowIndex = 0; rowIndex < this.getRows().getCount(); ++rowIndex) {
         TableRow row = this.getRows().getRow(rowIndex);
         if (row != null) {
            row.propagateStyles(this);

            for(int col = 0; col < row.getRows().getCount(); ++col) {
               TableCell cell = row.getRows().get(col);
               if (cell.getBorder() != null) {
                  double borderWidth = getHorizontalBorderWidth(cell.getBorder());
                  if (widths[col] < borderWidth) {
                     widths[col] = borderWidth;
                  }
               }

               Table nested = cell.findFirstLayout();
               if (nested != null) {
                  // Added rather than maxed, so each nested table found in a column raises that
                  // column again.
                  widths[col] += nested.computeMinimumWidth();
               }
            }
         }
      }

      for(int i = 0; i < ArrayView.wrap(widths).getCount(); ++i) {
         total += widths[i];
      }

      return total;
   }

   /**
    * Strokes the border set around the box from topLeft to bottomRight, with each stroke pushed
    * out by half its edge width. Corner style 1 draws one rounded box in the top edge's style with
    * radius getScale(), but only for a consistent set; a mixed set draws nothing in that style.
    * Other styles draw a consistent set as one stroked rectangle and a mixed set edge by edge.
    */
   static void drawBorders(GraphicsStateSet borders, Point2 topLeft, Point2 bottomRight, GrowableArrayList ops, int cornerStyle) {
      if (borders == null) {
         return;
      }

      double leftHalf = getLineWidth(borders.getSecond()) / 2.0D;
      double rightHalf = getLineWidth(borders.getThird()) / 2.0D;
      double topHalf = getLineWidth(borders.getFourth()) / 2.0D;
      double bottomHalf = getLineWidth(borders.getFirst()) / 2.0D;
      if (cornerStyle == 1) {
         if (borders.isConsistent()) {
            drawBox(borders.getFourth(), new Point2(topLeft.getX() - leftHalf, topLeft.getY() + topHalf), new Point2(bottomRight.getX() + rightHalf, bottomRight.getY() - bottomHalf), ops, borders.getScale());
         }
      } else if (borders.isConsistent()) {
         GraphicsState edge = borders.getFourth();
         Point2 start = new Point2(topLeft.getX() - leftHalf, topHalf + topLeft.getY());
         Point2 end = new Point2(bottomRight.getX() + rightHalf, bottomRight.getY() - bottomHalf);
         if (edge != null && Double.doubleToRawLongBits(edge.getLineWidth()) != 0L) {
            ops.appendItem(new Annotation3.SetColorOp(edge.getColor().toRgbColor().getComponents()));
            ops.appendItem(new Annotation3.SetLineWidthOp(edge.getLineWidth()));
            ops.appendItem(new Annotation3.RectOp(start.getX(), start.getY(), end.getX() - start.getX(), end.getY() - start.getY()));
            ops.appendItem(new Annotation3.StrokeOp());
            if (edge.isDoubled()) {
               // A doubled edge adds a second rectangle pushed out by twice the line width on
               // every side. A width of 1 puts it 2 points outside and makes it 4 points wider and
               // taller, since its height is negative like the first one's.
               float gap = edge.getLineWidth() * 2.0F;
               double inset = (double)gap;
               double doubleInset = (double)(gap * 2.0F);
               ops.appendItem(new Annotation3.RectOp(start.getX() - inset, start.getY() + inset, end.getX() - start.getX() + doubleInset, end.getY() - start.getY() - doubleInset));
               ops.appendItem(new Annotation3.StrokeOp());
            }
         }
      } else {
         // Top and bottom lines reach a full edge width past the left and right sides so the
         // square corners are filled; the left and right lines are centred by half widths.
         GraphicsState topEdge = borders.getFourth();
         double leftWidth = leftHalf * 2.0D;
         Point2 topStart = new Point2(topLeft.getX() - leftWidth, topLeft.getY() + topHalf);
         double rightWidth = 2.0D * rightHalf;
         drawEdge(ops, topEdge, topStart, new Point2(bottomRight.getX() + rightWidth, topLeft.getY() + topHalf));
         drawEdge(ops, borders.getThird(), new Point2(bottomRight.getX() + rightHalf, topLeft.getY()), new Point2(bottomRight.getX() + rightHalf, bottomRight.getY()));
         drawEdge(ops, borders.getFirst(), new Point2(bottomRight.getX() + rightWidth, bottomRight.getY() - bottomHalf), new Point2(topLeft.getX() - leftWidth, bottomRight.getY() - bottomHalf));
         drawEdge(ops, borders.getSecond(), new Point2(topLeft.getX() - leftHalf, bottomRight.getY()), new Point2(topLeft.getX() - leftHalf, topLeft.getY()));
         double leftGap = borders.getSecond() != null && borders.getSecond().isDoubled() ? borders.getSecond().getLineWidth() * 2.0F : 0.0D;
         double rightGap = borders.getThird() != null && borders.getThird().isDoubled() ? borders.getThird().getLineWidth() * 2.0F : 0.0D;
         double topGap = borders.getFourth() != null && borders.getFourth().isDoubled() ? borders.getFourth().getLineWidth() * 2.0F : 0.0D;
         double bottomGap = borders.getFirst() != null && borders.getFirst().isDoubled() ? borders.getFirst().getLineWidth() * 2.0F : 0.0D;
         // Where a doubled side meets a single one, a short segment at the shared corner joins the
         // outer line to the inner frame.
         if (Double.doubleToRawLongBits(topGap) != 0L) {
            if (!borders.getThird().isDoubled()) {
               drawEdge(ops, borders.getFourth(), new Point2(bottomRight.getX() + rightHalf, topLeft.getY() + topHalf + topGap), new Point2(bottomRight.getX() + rightHalf, topLeft.getY() + topHalf));
            }

            drawEdge(ops, borders.getFourth(), new Point2(topLeft.getX() - leftWidth - leftGap, topLeft.getY() + topHalf + topGap), new Point2(bottomRight.getX() + rightWidth + rightGap, topLeft.getY() + topHalf + topGap));
            if (!borders.getSecond().isDoubled()) {
               drawEdge(ops, borders.getSecond(), new Point2(topLeft.getX() - leftHalf, topLeft.getY() + topHalf + topGap), new Point2(topLeft.getX() - leftHalf, topLeft.getY() + topHalf));
            }
         }

         if (Double.doubleToRawLongBits(rightGap) != 0L) {
            if (!borders.getFirst().isDoubled()) {
               drawEdge(ops, borders.getFirst(), new Point2(bottomRight.getX() + rightWidth, bottomRight.getY() - bottomHalf), new Point2(bottomRight.getX() + rightWidth + rightGap, bottomRight.getY() - bottomHalf));
            }

            drawEdge(ops, borders.getThird(), new Point2(bottomRight.getX() + rightGap + rightHalf, topLeft.getY() + topGap), new Point2(bottomRight.getX() + rightGap + rightHalf, bottomRight.getY() - bottomGap));
            if (!borders.getFourth().isDoubled()) {
               drawEdge(ops, borders.getFourth(), new Point2(bottomRight.getX() + rightWidth, topLeft.getY() + topHalf), new Point2(bottomRight.getX() + rightGap + rightWidth, topLeft.getY() + topHalf));
            }
         }

         if (Double.doubleToRawLongBits(bottomGap) != 0L) {
            if (!borders.getSecond().isDoubled()) {
               drawEdge(ops, borders.getSecond(), new Point2(topLeft.getX() - leftHalf, bottomRight.getY() - bottomHalf), new Point2(topLeft.getX() - leftHalf, bottomRight.getY() - bottomHalf - bottomGap));
            }

            drawEdge(ops, borders.getFirst(), new Point2(bottomRight.getX() + rightWidth + rightGap, bottomRight.getY() - bottomHalf - bottomGap), new Point2(topLeft.getX() - leftWidth - leftGap, bottomRight.getY() - bottomHalf - bottomGap));
            if (!borders.getThird().isDoubled()) {
               drawEdge(ops, borders.getThird(), new Point2(bottomRight.getX() + rightHalf, bottomRight.getY()), new Point2(bottomRight.getX() + rightHalf, bottomRight.getY() - bottomGap));
            }
         }

         if (Double.doubleToRawLongBits(leftGap) != 0L) {
            drawEdge(ops, borders.getSecond(), new Point2(topLeft.getX() - leftHalf - leftGap, bottomRight.getY() - bottomGap), new Point2(topLeft.getX() - leftHalf - leftGap, topLeft.getY() + topGap));
            if (!borders.getFirst().isDoubled()) {
               drawEdge(ops, borders.getThird(), new Point2(topLeft.getX() - leftWidth, bottomRight.getY() - bottomHalf), new Point2(topLeft.getX() - leftWidth - leftGap, bottomRight.getY() - bottomHalf));
            }
         }
      }

   }

   /**
    * Strokes a rounded rectangle clockwise from one radius right of the top-left corner. Each
    * corner is a CurveOp whose first point is the corner itself and whose second lies one radius
    * along the next side. bottomRight must lie below topLeft in y for the radius offsets to point
    * inward. A null edge or zero width emits nothing; radius 0 gives square corners.
    */
   public static void drawBox(GraphicsState edge, Point2 topLeft, Point2 bottomRight, List<Annotation3> ops, double radius) {
      if (edge != null && Double.doubleToRawLongBits(edge.getLineWidth()) != 0L) {
         ops.add(new Annotation3.SetColorOp(edge.getColor().toRgbColor().getComponents()));
         ops.add(new Annotation3.SetLineWidthOp(edge.getLineWidth()));
         ops.add(new Annotation3.MoveTo(topLeft.getX() + radius, topLeft.getY()));
         ops.add(new Annotation3.LineOp(bottomRight.getX() - radius, topLeft.getY()));
         ops.add(new Annotation3.CurveOp(bottomRight.getX(), topLeft.getY(), bottomRight.getX(), topLeft.getY() - radius));
         ops.add(new Annotation3.LineOp(bottomRight.getX(), bottomRight.getY() + radius));
         ops.add(new Annotation3.CurveOp(bottomRight.getX(), bottomRight.getY(), bottomRight.getX() - radius, bottomRight.getY()));
         ops.add(new Annotation3.LineOp(topLeft.getX() + radius, bottomRight.getY()));
         ops.add(new Annotation3.CurveOp(topLeft.getX(), bottomRight.getY(), topLeft.getX(), bottomRight.getY() + radius));
         ops.add(new Annotation3.LineOp(topLeft.getX(), topLeft.getY() - radius));
         ops.add(new Annotation3.CurveOp(topLeft.getX(), topLeft.getY(), topLeft.getX() + radius, topLeft.getY()));
         ops.add(new Annotation3.StrokeOp());
      }
   }

   /**
    * Converts a length string to points with the invariant number format. Text containing "cm"
    * loses its last two characters and is scaled by 28.7; text containing "inch" loses its last
    * four and is scaled by 72; anything else is parsed as points. Examples: "2cm" gives 57.4,
    * "1.5inch" gives 108, "100" gives 100. Units are found anywhere in the text but only trailing
    * characters are removed, so the unit must come last.
    */
   public static double parseLength(String text) {
      if (StringUtil.indexOf(text, "cm") != -1) {
         return 28.7D * Converter.toDouble(StringUtil.substring(text, 0, text.length() - 2), CultureInfo.getInvariant().getNumberFormat());
      } else if (StringUtil.indexOf(text, "inch") != -1) {
         return (double)72.0F * Converter.toDouble(StringUtil.substring(text, 0, text.length() - 4), CultureInfo.getInvariant().getNumberFormat());
      } else {
         return Converter.toDouble(text, CultureInfo.getInvariant().getNumberFormat());
      }
   }

   /**
    * Counterpart of getHorizontalBorderWidth for the top (fourth) and bottom (first) edges, again
    * weighting each width by its doubled factor.
    */
   static double getVerticalBorderWidth(GraphicsStateSet borders) {
      double total = 0.0D;
      if (borders == null) {
         return total;
      } else {
         if (borders.getFourth() != null) {
            total += borders.getFourth().getLineWidth() * borders.getFourth().getDoubledFactor();
         }

         if (borders.getFirst() != null) {
            total += borders.getFirst().getLineWidth() * borders.getFirst().getDoubledFactor();
         }

         return total;
      }
   }

   /**
    * Full space an edge takes, doubled factor included; layoutRows moves the table bottom down by
    * this amount for the bottom edge.
    */
   static double getScaledLineWidth(GraphicsState edge) {
      return edge == null ? 0.0D : edge.getLineWidth() * edge.getDoubledFactor();
   }

   /**
    * Fills columnWidths for the available width, from columnWidthsSpec or else with one
    * default-width column per cell of the widest row. With no spec and no rows the existing array
    * is kept. With column adjustment 2 the result is then fitted: a table that is too wide has
    * every column scaled down, otherwise it is centred through offset. A laid-out table with
    * corner style 1 returns at once and keeps its widths.
    */
   private void resolveColumnWidths(double availableWidth, PageContentWriter writer) {
      if (this.laidOut && this.cornerStyle == 1) {
         return;
      }

      String spec = this.columnWidthsSpec;
      if (spec != null) {
         double indent;
         // An offset of exactly zero means no indent. A set offset is measured from the page's
         // left margin when a writer is given.
         if (Float.floatToRawIntBits(this.getOffset()) == 0) {
            indent = 0.0D;
         } else {
            indent = (double)this.getOffset();
            if (writer != null) {
               indent -= writer.getPageBox().getMargins().getLlx();
            }
         }

         double usableWidth = availableWidth - indent;
         // Fixed widths are clipped to the usable width.
         boolean clip = this.getLayoutType() == 0 && this.getColumnAdjustment() != 2;
         String[] parts = StringUtil.split(StringUtil.trim(spec), ' ');
         double[] widths = new double[parts.length];
         double used = 0.0D;

         // Percentage columns use the usable width. Other columns are lengths and, when clipping,
         // the running total of fixed widths may not pass the usable width. With usable width 500
         // and "200 200 200", the totals are 200 and 400; the third would reach 600, so it gets
         // 100 and the loop stops, leaving later columns at 0. With "50% 25%" and 400 the widths
         // are 200 and 100, and percentages never add to the running total.
         for(int i = 0; i < parts.length; ++i) {
            double columnWidth;
            if (StringUtil.indexOf(parts[i], CharCategories.toStringOf('%')) != -1) {
               // Drops the trailing percent sign and accepts a comma as the decimal separator, so
               // "12,5%" becomes 12.5.
               parts[i] = StringUtil.removeRange(parts[i], parts[i].length() - 1, 1);
               columnWidth = DoubleUtils.parse(parts[i].replace(',', '.'), CultureInfo.getInvariant().getNumberFormat()) / 100.0D * usableWidth;
            } else {
               columnWidth = parseLength(parts[i]);
               if (clip) {
                  double total = used + columnWidth;
                  if (total > usableWidth) {
                     widths[i] = usableWidth - used;
                     break;
                  }

                  used = total;
               }
            }

            widths[i] = columnWidth;
         }

         this.columnWidths = widths;
      } else if (this.getRows().getCount() > 0) {
         Iterator iterator = this.getRows().iterator();
         int maxCells = 0;

         while(iterator.hasNext()) {
            TableRow row = (TableRow)iterator.next();
            if (row != null && row.getRows().getCount() > maxCells) {
               maxCells = row.getRows().getCount();
            }
         }

         // Without a spec every column gets parseLength(width); with the default "100" and a
         // widest row of 3 cells that is three columns of 100.
         this.columnWidths = new double[maxCells];
         double defaultWidth = parseLength(this.getWidth());

         for(int i = 0; i < maxCells; ++i) {
            this.columnWidths[i] = defaultWidth;
         }
      }

      // Example with available width 400: columns 300 and 500 total 800 and are scaled by 400/800
      // to 150 and 250. Columns 100 and 100 total 200, and the offset becomes the left margin plus
      // the style's left plus (400 - 200) / 2 = 100.
      if (this.getColumnAdjustment() == 2) {
         double total = 0.0D;

         for(int i = 0; i < this.columnWidths.length; ++i) {
            total += this.columnWidths[i];
         }

         if (total > availableWidth) {
            for(int i = 0; i < this.columnWidths.length; ++i) {
               this.columnWidths[i] = this.columnWidths[i] * availableWidth / total;
            }

            return;
         }

         this.setOffset((float)((writer != null ? writer.getPageBox().getMargins().getLlx() : 0.0D) + this.getStyle().getLeft() + (availableWidth - total) / 2.0D));
      }
   }

   /**
    * Lays out rows from left[0], top[0] and writes the position reached back into both arrays.
    * Each row lays out into its own cell buffer. Buffers are flushed into ops as rows are
    * committed, and the frame and background are added once the loop stops. measureOnly skips the
    * row-moving and re-layout steps. Returns whether layout is complete; false leaves rows for a
    * later call.
    */
   final boolean layoutRows(double[] left, double[] top, boolean measureOnly, double availableWidth, double startY, PageContentWriter writer, boolean split, GrowableArrayList ops) {
      this.split = split;
      this.resolveColumnWidths(availableWidth, writer);
      // A nonzero offset overrides the caller's left. A nonzero padding places the top relative to
      // the page height, so it needs a writer.
      if (Double.doubleToRawLongBits(this.getOffset()) != 0L) {
         left[0] = (double)this.getOffset();
      }

      if (Double.doubleToRawLongBits(this.getPadding()) != 0L) {
         top[0] = writer.getPageBox().getHeight() - (double)this.getPadding();
      }

      if (this.getStyle() != null) {
         top[0] -= this.getStyle().getTop();
         left[0] += this.getStyle().getLeft();
      }

      double tableWidth = 0.0D;
      double leftBorderWidth;
      // The left border width shifts content right and the top border width shifts it down, so
      // cells start inside the outer frame; tableTop and tableLeft record that inner corner for
      // the frame and background drawn later.
      if (this.getCellBorders() != null && this.getCellBorders().getSecond() != null) {
         leftBorderWidth = (double)this.getCellBorders().getSecond().getLineWidth();
      } else {
         leftBorderWidth = 0.0D;
      }

      GraphicsStateSet borders = this.getCellBorders();
      if (borders != null && borders.getFourth() != null) {
         top[0] -= (double)borders.getFourth().getLineWidth();
      }

      left[0] += leftBorderWidth;
      double tableTop = top[0];
      double tableLeft = left[0];
      this.visibleRows = 0;
      // Runs once per instance: the widening and span expansion below change rows and columnWidths
      // permanently, and laidOut stops later calls from repeating them.
      if (!this.laidOut) {
         int columnCount = this.columnWidths.length;
         double[] borderWidths = new double[columnCount];

         for(int col = 0; col < columnCount; ++col) {
            borderWidths[col] = 0.0D;
            // Corner style 1 starts each column at 0 so it is rebuilt from borders and content
            // below.
            if (this.cornerStyle == 1) {
               this.columnWidths[col] = 0.0D;
            }
         }

         int maxCells = 0;

         for(int rowIndex = 0; rowIndex < this.getRows().getCount(); ++rowIndex) {
            TableRow row = this.getRows().getRow(rowIndex);
            if (row != null) {
               if (row.getRows().getCount() > maxCells) {
                  maxCells = row.getRows().getCount();
               }

               row.propagateStyles(this);

               for(int col = 0; col < row.getRows().getCount(); ++col) {
                  TableCell cell = row.getRows().get(col);
                  if (cell.getBorder() != null) {
                     double borderWidth = getHorizontalBorderWidth(cell.getBorder());
                     if (col < columnCount && borderWidths[col] < borderWidth) {
                        borderWidths[col] = borderWidth;
                     }
                  }

                  Table nested = cell.findFirstLayout();
                  if (nested != null) {
                     borderWidths[col] += nested.computeMinimumWidth();
                  }
               }
            }
         }

         // Corner style 2 splits the available width evenly over the widest row's cells before
         // border widths are added; 3 cells in 450 points get 150 each.
         if (this.getCornerStyle() == 2) {
            double evenWidth = availableWidth / maxCells;

            for(int col = 0; col < maxCells; ++col) {
               this.columnWidths[col] = evenWidth;
            }
         }

         if (!this.isBroken) {
            for(int col = 0; col < columnCount; ++col) {
               this.columnWidths[col] += borderWidths[col];
            }
         }

         for(int rowIndex = 0; rowIndex < this.getRows().getCount(); ++rowIndex) {
            TableRow row = this.getRows().getRow(rowIndex);
            // For corner style 1, a cell whose first child is page content widens its column to
            // the measured text width plus shading insets, the column's border width and 0.01.
            // Cells whose getRowSpan() is not 1 never widen. Example: text measuring 80, insets 2
            // and 2 and border width 1 give 85.01.
            if (row != null && this.cornerStyle == 1) {
               for(int col = 0; col < row.getRows().getCount(); ++col) {
                  TableCell cell = row.getRows().get(col);
                  if (cell.getChildren().getCount() > 0) {
                     double shadingWidth = cell.getShading() != null ? cell.getShading().getLeft() + cell.getShading().getRight() : 0.0D;
                     double currentWidth = this.columnWidths[col];
                     double contentWidth;
                     if (ValueConverter.isInstanceOf(cell.getChildren().get(0), PdfPageContent.class)) {
                        PdfPageContent text = ValueConverter.coerceTo(cell.getChildren().get(0), PdfPageContent.class);
                        contentWidth = text.getPageState().lookupValue(text.getText()) + shadingWidth + borderWidths[col] + 0.01D;
                     } else {
                        contentWidth = 0.0D;
                     }

                     if (contentWidth > currentWidth && cell.getRowSpan() == 1) {
                        this.columnWidths[col] = contentWidth;
                     }
                  }
               }

               // With layout type 0, after each row the columns are scaled down together if their
               // sum passes the available width; 300 and 300 in 400 points become 200 and 200.
               if (this.getLayoutType() == 0) {
                  double total = 0.0D;

                  for(int col = 0; col < this.columnWidths.length; ++col) {
                     total += this.columnWidths[col];
                  }

                  if (availableWidth < total) {
                     double factor = availableWidth / total;

                     for(int col = 0; col < this.columnWidths.length; ++col) {
                        this.columnWidths[col] *= factor;
                     }
                  }
               }
            }
         }

         // Spanned cells are expanded into placeholder copies in the covered positions.
         for(int rowIndex = 0; rowIndex < this.getRows().getCount(); ++rowIndex) {
            // Each cell first takes its column's width. A non-placeholder cell covering several
            // positions (getSpanCount() rows down, getRowSpan() columns across) gets a placeholder
            // from getValue2(), sharing its children, at each covered position but its own. Only
            // the last position's placeholder stays visible with the original spans; the others
            // are hidden with spans of 1, and the original is hidden. Example: at row 0, column 0
            // with getSpanCount() 2, content shows from row 1, column 0.
            TableRow row = this.getRows().getRow(rowIndex);
            if (row != null) {
               for(int col = 0; col < row.getRows().getCount(); ++col) {
                  TableCell cell = row.getRows().get(col);
                  cell.setWidth(this.getColumnWidth(col));
                  if ((cell.getSpanCount() != 1 || cell.getRowSpan() != 1) && !cell.isMerged()) {
                     for(int spanRow = rowIndex; spanRow < cell.getSpanCount() + rowIndex; ++spanRow) {
                        for(int spanCol = col; spanCol < cell.getRowSpan() + col; ++spanCol) {
                           if (spanRow != rowIndex || spanCol != col) {
                              TableCell placeholder = ValueConverter.coerceTo(cell.getValue2(), TableCell.class);
                              placeholder.setChildren(cell.getChildren());
                              // A span reaching past the last row adds no rows; the last row's
                              // cell in this column is unhidden and given the span count instead.
                              if (spanRow > this.getRows().getCount() - 1) {
                                 this.getRows().getRow(this.getRows().getCount() - 1).getRows().get(col).setHidden(false);
                                 this.getRows().getRow(this.getRows().getCount() - 1).getRows().get(col).setSpanCount(cell.getSpanCount());
                              } else {
                                 TableRow target = this.getRows().getRow(spanRow);
                                 int count = target.getRows().getCount();
                                 XmpItemList targetCells = target.getRows();
                                 // A placeholder goes before the cell already at that column,
                                 // shifting it right, or is appended when the row is shorter.
                                 if (count > spanCol) {
                                    targetCells.insert(spanCol, placeholder);
                                 } else {
                                    targetCells.add(placeholder);
                                 }

                                 placeholder.markMerged(true);
                                 if (spanRow != cell.getSpanCount() + rowIndex - 1 || spanCol != cell.getRowSpan() + col - 1) {
                                    placeholder.setRowSpan(1);
                                    placeholder.setSpanCount(1);
                                    placeholder.setHidden(true);
                                 }
                              }
                           }
                        }
                     }

                     cell.setHidden(true);
                  }
               }
            }
         }

         this.laidOut = true;
      }

      double headerLeft = left[0];
      double headerTop = top[0];
      TableRow header;
      // A header is built only when content is set. It is laid out at the table's top, and rows
      // start below it by its total height.
      if (this.content == null) {
         header = null;
      } else {
         header = ValueConverter.coerceTo(this.getRows().getRow(0).getValue2(), TableRow.class);
         TableCell headerCell = header.getRows().get(0);
         headerCell.getChildren().clear();
         headerCell.getChildren().add(this.content);
         double[] headerTopRef = new double[]{headerTop};
         double[] headerLeftRef = new double[]{headerLeft};
         int[] columnRef = new int[]{this.startColumn};
         int[] rowRef = new int[]{this.startRow};
         header.layoutContent(this, headerTopRef, headerLeftRef, measureOnly, columnRef, rowRef, availableWidth, startY, writer, new int[]{0});
         this.startColumn = columnRef[0];
         this.startRow = rowRef[0];
      }

      double rowsStartY = startY + (header == null ? 0.0D : header.getTotalHeight());
      int rowIndex = 0;
      boolean finished;

      while(true) {
         if (rowIndex >= this.getRows().getCount()) {
            finished = true;
            break;
         }

         TableRow row = this.getRows().getRow(rowIndex);
         // Rows below getRepeatingRowsCount() have the repeating style pushed into each cell
         // before every layout attempt.
         if (this.getRepeatingRowsStyle() != null && rowIndex < this.getRepeatingRowsCount()) {
            for(TableCell cell : (Iterable<TableCell>)row.getRows()) {
               cell.propagateBackground(this.getRepeatingRowsStyle());
               cell.setAlignment(Color2.fromPdfColor(this.repeatingRowsStyle.createDescriptor()));
            }
         }

         int[] columnRef = new int[]{this.startColumn};
         int[] rowRef = new int[]{this.startRow};
         int[] indexRef = new int[]{rowIndex};
         // A row fits only if it exists, is not flagged for a new page and its layoutContent
         // succeeds. layoutContent may move indexRef past rows it consumed, so the loop resumes
         // after that index. The largest getCurrentRowsHeight() value seen becomes tableWidth, the
         // frame's width.
         boolean fits = row != null && !row.isInNewPage() && row.layoutContent(this, top, left, measureOnly, columnRef, rowRef, availableWidth, rowsStartY, writer, indexRef);
         this.startColumn = columnRef[0];
         this.startRow = rowRef[0];
         int lastIndex = indexRef[0];
         if (fits) {
            left[0] = tableLeft;
            if (row.getCurrentRowsHeight() > tableWidth) {
               tableWidth = row.getCurrentRowsHeight();
            }

            rowIndex = lastIndex + 1;
            this.visibleRows = rowIndex;
            continue;
         }

         // First row that does not fit; unless measuring, the rows are prepared for a later call
         // before the loop ends.
         if (!measureOnly && row != null) {
            if (row.isRowBroken()) {
               GrowableArrayList cellBuffer = row.getCellBuffer();

               for(int col = 0; col < row.getRows().getCount(); ++col) {
                  TableCell cell = row.getRows().get(col);
                  // In a broken row, each merged cell spanning several rows continues from the
                  // nearest row above whose cell in this column is not hidden, or row 0 if all
                  // are. A copy takes that cell's bounds, its minimum y is set to this cell's
                  // maximum y, and its content is laid into the row buffer.
                  if (cell.getSpanCount() > 1 && cell.isMerged()) {
                     int sourceRow;
                     for(sourceRow = lastIndex - 1; sourceRow >= 0 && this.getRows().getRow(sourceRow).getRows().get(col).isHidden(); --sourceRow) {
                     }

                     if (sourceRow == -1) {
                        sourceRow = 0;
                     }

                     Rectangle3 bounds = ValueConverter.coerceTo(this.getRows().getRow(sourceRow).getRows().get(col).getBounds().clone(), Rectangle3.class);
                     TableCell continuation = ValueConverter.coerceTo(cell.getValue2(), TableCell.class);
                     continuation.setBounds(bounds);
                     continuation.getBounds().setMinY(cell.getBounds().getMaxY());
                     cellBuffer.appendAll(continuation.layoutContent(this, writer, 0.0D, false));
                     // If the copy rendered all its children, this column is emptied in the
                     // following rows up to and including the first cell that spans rows.
                     // Otherwise the remaining children become this cell's content.
                     if (continuation.getChildren().getCount() <= continuation.getRenderedCount()) {
                        for(int next = this.getRepeatingRowsCount() + col; next < this.getRows().getCount(); ++next) {
                           this.getRows().getRow(next).getRows().get(col).getChildren().clear();
                           if (this.getRows().getRow(next).getRows().get(col).getSpanCount() > 1) {
                              break;
                           }
                        }

                        continue;
                     }

                     cell.setChildren(continuation.getChildren());
                  }
               }
            }

            if (row.getCurrentRowsHeight() > tableWidth) {
               tableWidth = row.getCurrentRowsHeight();
            }

            if (row.isInNewPage()) {
               row.setInNewPage(false);
            }

            // A copy of each repeating row is inserted at its own index ahead of the existing
            // rows.
            for(int repeated = 0; repeated < this.getRepeatingRowsCount(); ++repeated) {
               this.getRows().insertRow(repeated, ValueConverter.coerceTo(this.getRows().getRow(repeated).getValue2(), TableRow.class));
            }

            // Layout types 0 and 2 with fill space flush the placed rows and pass them to
            // swapRows. With 2 repeating rows and lastIndex 7, renderedRows is 5, the first 7
            // buffers are flushed and swapRows(2, 5) runs. If only repeating rows were placed and
            // the stopped row is neither broken nor overflowing, the buffers of the repeating rows
            // and of the row after them are discarded instead.
            if ((this.getLayoutType() == 0 || this.getLayoutType() == 2) && this.isFillSpace()) {
               int renderedRows = lastIndex - this.getRepeatingRowsCount();
               if (renderedRows > 0) {
                  this.flushRowCells(ops, lastIndex);
                  this.getRows().swapRows(this.getRepeatingRowsCount(), renderedRows);
               }

               if (renderedRows <= 0 && !row.isRowBroken() && !row.hasOverflow()) {
                  for(int repeated = 0; repeated <= this.getRepeatingRowsCount(); ++repeated) {
                     this.getRows().getRow(repeated).getCellBuffer().clear();
                  }
               }

               this.visibleRows = renderedRows;
            }
         }

         finished = false;
         break;
      }

      // When complete, or for any layout type but 2, the remaining buffers are flushed and the
      // frame runs from the recorded top-left to tableWidth and the current top. Frame and
      // background are both skipped when repeating rows exist and none of the other rows were
      // placed.
      if (finished || this.getLayoutType() != 2) {
         this.flushRowCells(ops, this.getRows().getCount());
         if (this.getCellBorders() != null && (this.visibleRows > 0 || this.getRepeatingRowsCount() == 0)) {
            drawBorders(this.getCellBorders(), new Point2(tableLeft, tableTop), new Point2(tableLeft + tableWidth, top[0]), ops, this.getColSpan());
            top[0] -= getScaledLineWidth(this.getCellBorders().getFirst());
         }

         if (this.getBorder() != null && (this.visibleRows > 0 || this.getRepeatingRowsCount() == 0)) {
            GrowableArrayList borderOps = new GrowableArrayList();
            // The height is top[0] minus tableTop, negative once top has moved down, so the box
            // extends downward from the table's top-left.
            drawCellBorder(new Point2(tableLeft, tableTop), tableWidth, top[0] - tableTop, this.getBorder(), borderOps, 0, 0.0D);

            // The background goes before everything drawn so far.
            for(int i = borderOps.size() - 1; i >= 0; --i) {
               // Inserting at 0 from the last item back keeps borderOps in order ahead of all
               // earlier operations, so the fill is painted beneath them.
               ops.insertAt(0, borderOps.itemAt(i));
            }
         }
      }

      // Layout type 1 always, and type 2 once complete, go on to rearrange rows for another pass;
      // when measuring, the result is reported as complete instead.
      if (this.getLayoutType() == 1 || finished && this.getLayoutType() == 2) {
         if (this.getLayoutType() == 2) {
            left[0] -= leftBorderWidth;
         }

         if (measureOnly) {
            finished = true;
         } else {
            // When startRow is past startColumn, a null marker row is appended once. When that
            // marker is found at visibleRows it is removed and the repeating rows are copied in
            // again with cell 0 swapped with cell startColumn. Each visible non-repeating row is
            // then copied the same way and the copy appended.
            if (this.startRow > this.startColumn) {
               if (!this.rowsFrozen) {
                  this.getRows().appendRow(null);
                  this.rowsFrozen = true;
               }

               if (this.getRows().getRow(this.visibleRows) == null) {
                  this.getRows().removeRow(this.visibleRows);
                  this.rowsFrozen = false;

                  for(int repeated = 0; repeated < this.getRepeatingRowsCount(); ++repeated) {
                     this.getRows().insertRow(repeated, ValueConverter.coerceTo(this.getRows().getRow(repeated).getValue2(), TableRow.class));
                     TableRow repeatedRow = this.getRows().getRow(repeated);
                     if (repeatedRow.getRows().getCount() > this.startColumn) {
                        repeatedRow.getRows().swap(0, this.startColumn);
                     }
                  }
               }

               for(int index = this.getRepeatingRowsCount(); index < this.visibleRows; ++index) {
                  this.getRows().insertRow(index, ValueConverter.coerceTo(this.getRows().getRow(index).getValue2(), TableRow.class));
                  TableRow copy = this.getRows().getRow(index);
                  if (copy.getRows().getCount() > this.startColumn) {
                     copy.getRows().swap(0, this.startColumn);
                     this.getRows().appendRow(copy);
                  }
               }
            }

            // After swapRows, a table holding only its repeating rows is complete. With rows left
            // and layout type 2, layout recurses from the page margin's lly with the same arrays
            // and ops.
            this.getRows().swapRows(this.getRepeatingRowsCount(), this.visibleRows - this.getRepeatingRowsCount());
            boolean onlyRepeatedRows = this.getRows().getCount() == this.getRepeatingRowsCount();
            finished = !onlyRepeatedRows && this.getLayoutType() == 2 ? this.layoutRows(left, top, false, availableWidth, writer.getPageBox().getMargins().getLly(), writer, this.split, ops) : onlyRepeatedRows;
         }
      }

      // When rows remain, the header is laid out again at the current position with its start y
      // set back by its height, and its operations are appended to ops.
      if (header != null && !measureOnly && !finished) {
         header.getCellBuffer().clear();
         int[] columnRef = new int[]{this.startColumn};
         int[] rowRef = new int[]{this.startRow};
         header.layoutContent(this, top, left, measureOnly, columnRef, rowRef, availableWidth, rowsStartY - header.getTotalHeight(), writer, new int[]{0});
         this.startColumn = columnRef[0];
         this.startRow = rowRef[0];
         ops.appendArray(header.getCellBuffer().toArray());
      }

      return finished;
   }

   /**
    * The split flag stored by the latest layoutRows call.
    */
   final boolean isSplit() {
      return this.split;
   }

   final PaintLayer[] getCellStyles() {
      return this.cellStyles;
   }

   /**
    * Columns past the end read the last column's width: with 3 columns, column 5 reads index 2.
    */
   final double getColumnWidth(int column) {
      int index;
      if (column > this.columnWidths.length - 1) {
         index = this.columnWidths.length - 1;
      } else {
         index = column;
      }

      return this.columnWidths[index];
   }

   public final void setColumnAdjustment(int columnAdjustment) {
      this.columnAdjustment = columnAdjustment;
   }

   public final void setBorder(Color2 border) {
      this.border = border;
   }

   public final void setCellBorders(GraphicsStateSet cellBorders) {
      this.cellBorders = cellBorders;
   }

   public final void setLayoutType(int layoutType) {
      this.layoutType = layoutType;
   }

   public final int getColumnAdjustment() {
      return this.columnAdjustment;
   }

   public final void setFillSpace(boolean fillSpace) {
      this.fillSpace = fillSpace;
   }

   /**
    * Corner style 1 sizes columns from cell content and 2 spreads them evenly, both inside
    * layoutRows.
    */
   public final void setCornerStyle(int cornerStyle) {
      this.cornerStyle = cornerStyle;
   }

   public final Color2 getBorder() {
      return this.border;
   }

   public final void setColumnWidthsSpec(String columnWidthsSpec) {
      this.columnWidthsSpec = columnWidthsSpec;
   }

   public final GraphicsStateSet getCellBorders() {
      return this.cellBorders;
   }

   /**
    * layoutRows passes this to drawBorders as the corner style of the outer frame, so 1 gives a
    * rounded frame.
    */
   public final void setColSpan(int colSpan) {
      this.colSpan = colSpan;
   }

   public final void setDefaultCellBorder(GraphicsStateSet defaultCellBorder) {
      this.defaultCellBorder = defaultCellBorder;
   }

   public final int getLayoutType() {
      return this.layoutType;
   }

   public final void setDefaultCellPadding(Rectangle2 defaultCellPadding) {
      this.defaultCellPadding = defaultCellPadding;
   }

   public final void setDefaultCellTextState(PaintLayer defaultCellTextState) {
      this.defaultCellTextState = defaultCellTextState;
   }

   public final void setWidth(String width) {
      this.width = width;
   }

   public final int getCornerStyle() {
      return this.cornerStyle;
   }

   public final void setOffset(float offset) {
      this.offset = offset;
   }

   public final void setRepeatingRowsCount(int repeatingRowsCount) {
      this.repeatingRowsCount = repeatingRowsCount;
   }

   public final String getColumnWidthsSpec() {
      return this.columnWidthsSpec;
   }

   public final void setRepeatingRowsStyle(PaintLayer repeatingRowsStyle) {
      this.repeatingRowsStyle = repeatingRowsStyle;
   }

   public final int getColSpan() {
      return this.colSpan;
   }

   public final void setPadding(float padding) {
      this.padding = padding;
   }

   public final GraphicsStateSet getDefaultCellBorder() {
      return this.defaultCellBorder;
   }

   public final Rectangle2 getDefaultCellPadding() {
      return this.defaultCellPadding;
   }

   /**
    * Creates an empty text state on first access, so this never returns null; getValue2 hands that
    * same instance to the copy.
    */
   public final PaintLayer getDefaultCellTextState() {
      if (this.defaultCellTextState == null) {
         this.defaultCellTextState = new PaintLayer();
      }

      return this.defaultCellTextState;
   }

   public final String getWidth() {
      return this.width;
   }

   public final float getOffset() {
      return this.offset;
   }

   public final Table getParent() {
      return this.parent;
   }

   public final int getRepeatingRowsCount() {
      return this.repeatingRowsCount;
   }

   public final PaintLayer getRepeatingRowsStyle() {
      return this.repeatingRowsStyle;
   }

   public final TableRowList getRows() {
      return this.rows;
   }

   /**
    * Builds a new table from each row's getValue2() and from copies of the style, cell border sets
    * and padding. Border colour, repeating style and default text state are passed as the same
    * objects. Column widths, laidOut, content and the start row and column are not carried over,
    * so the copy starts unlaid-out and computes its widths afresh.
    */
   @Override
   public final Object getValue2() {
      Table copy = new Table();

      for(int i = 0; i < this.getRows().getCount(); ++i) {
         TableRow row = this.getRows().getRow(i);
         copy.getRows().appendRow(ValueConverter.coerceTo(row.getValue2(), TableRow.class));
      }

      copy.setStyle(ValueConverter.coerceTo(this.getStyle().getValue2(), Rectangle2.class));
      copy.setColSpan(this.getColSpan());
      copy.setCornerStyle(this.cornerStyle);
      copy.setColumnAdjustment(this.getColumnAdjustment());
      copy.setBorder(this.getBorder());
      copy.setRepeatingRowsStyle(this.getRepeatingRowsStyle());
      copy.setRepeatingRowsCount(this.getRepeatingRowsCount());
      copy.setColumnWidthsSpec(this.getColumnWidthsSpec());
      copy.setLayoutType(this.getLayoutType());
      if (this.getDefaultCellBorder() != null) {
         copy.setDefaultCellBorder(ValueConverter.coerceTo(this.getDefaultCellBorder().getValue2(), GraphicsStateSet.class));
      }

      copy.setWidth(this.getWidth());
      if (this.getCellBorders() != null) {
         copy.setCellBorders(ValueConverter.coerceTo(this.getCellBorders().getValue2(), GraphicsStateSet.class));
      }

      if (this.getDefaultCellPadding() != null) {
         copy.setDefaultCellPadding(ValueConverter.coerceTo(this.getDefaultCellPadding().getValue2(), Rectangle2.class));
      }

      copy.setDefaultCellTextState(this.getDefaultCellTextState());
      copy.setZIndex(this.getZIndex());
      copy.setOffset(this.getOffset());
      copy.setPadding(this.getPadding());
      copy.setFillSpace(this.isFillSpace());
      return copy;
   }

   public final float getPadding() {
      return this.padding;
   }

   public final boolean isFillSpace() {
      return this.fillSpace;
   }
}
