package app.forms;


import app.convert.ValueSupplier;
import app.collections3.GrowableArrayList;
import app.io4.FileStream;
import app.io4.SeekableStream;
import app.value.StringIndex;
import app.value.ValueConverter;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class TableCell
    implements ValueSupplier {

    private static final Logger logger = Logger.getLogger(TableCell.class.getName());

    static {
        // Records go only to handlers added to this logger, not to parent handlers.
        logger.setUseParentHandlers(false);
        new StringIndex("IsNoBorder", "BackgroundColor",
            "BackgroundImageFile", "Alignment", "VerticalAlignment", "IsWordWrapped", "ColSpan", "RowSpan", "Border",
            "DefaultCellTextState", "Margin");
    }

    /// <summary>
    /// Horizontal alignment to be used for cell content.
    /// </summary>
    private Color2 alignment = Color2.BLACK;
    /// <summary>
    /// Background of the cell.
    /// </summary>
    private PaintLayer background;
    /// <summary>
    /// Borders of the cell.
    /// </summary>
    private GraphicsStateSet border;
    /// <summary>
    /// May contain a child layout that shall be put into the cell
    /// </summary>
    private AnnotationList children = new AnnotationList();
    /// <summary>
    /// Cell content.
    /// </summary>
    private Picture content;
    /// <summary>
    /// Number of columns that shall be spanned by the cell.
    /// </summary>
    private int colSpan = 1;
    /// <summary>
    /// Whether this cell contains content again that cannot be fit into the available space even in a new page.
    /// </summary>
    private boolean fitted;
    private String imagePath;
    /// <summary>
    /// Whether cell shall be kept with next.
    /// </summary>
    private boolean keepWithNext;
    /// <summary>
    /// Number of children that have already been drawn to the canvas.
    /// </summary>
    private int renderedCount;
    /// <summary>
    /// Explicit width.
    /// </summary>
    private double width;
    /// <summary>
    /// Number of rows that shall be spanned by the cell.
    /// </summary>
    private int rowSpan = 1;
    /// <summary>
    /// Calculated bounds for each cell that are used to compute cell placement.
    /// </summary>
    private Rectangle3 bounds;
    private boolean wordWrapped = true;
    /**
     * Set by layoutOverflow when layout stopped with children left over. layoutContent then drops
     * the bottom border.
     */
    private boolean overflowed;
    /**
     * Once set, later layoutContent calls drop the top border. Nothing here resets it.
     */
    private boolean borderRemoved;
    /// <summary>
    /// Shading to be applied to the cell's background.
    /// </summary>
    private Rectangle2 shading;
    /// <summary>
    /// Flag to mark this cell as hidden.
    /// </summary>
    private boolean hidden;
    /// <summary>
    /// Flag to mark this cell as part of multi span cell.
    /// </summary>
    private boolean merged;
    /// <summary>
    /// To keep this merged cell's actual span count.
    /// </summary>
    private int spanCount = 1;
    /// <summary>
    /// Alignment of content of the cell.
    /// </summary>
    private int verticalAlignment = 2;
    /**
     * Holds the height of this cell's content.
     */
    private double contentWidth;
    /// <summary>
    /// Gets flags indicating which border should be drawn.
    /// </summary>
    private int borderFlags;
    /**
     * Indicates that the layout is in dirty state.
     */
    private boolean dirty;

    final int getRenderedCount() {
        return renderedCount;
    }

    final boolean isFitted() {
        return fitted;
    }

    final boolean isOverflowed() {
        return overflowed;
    }

    final boolean isHidden() {
        return hidden;
    }

    final boolean isMerged() {
        return merged;
    }

    /**
     * Returns the first Table among the children, or null when there are none.
     */
    final Table findFirstLayout() {
        if (children.getCount() == 0) {
            return null;
        }

        for (BaseElement child : (Iterable<BaseElement>) getChildren()) {
            if (child instanceof Table) {
                return ValueConverter.coerceTo(child, Table.class);
            }
        }

        return null;
    }

    /// <summary>
    /// Sets Number of columns that shall be spanned by the cell.
    /// </summary>
    public final void setColSpan(int value) {
        // Only a column-span change marks the layout dirty. The flag is passed to FormLayout.
        dirty = true;
        colSpan = value;
    }

    /// <summary>
    /// Sets alignment to be used for cell content.
    /// </summary>
    public final void setAlignment(Color2 value) {
        alignment = value;
    }

    /// <summary>
    /// Sets the horizontal alignment of the cell content (1 left, 2 center, 3 right).
    /// </summary>
    public final void setAlignment(int value) {
        horizontalAlignment = value;
    }

    private int horizontalAlignment = 1;

    /// <summary>
    /// Sets cell content.
    /// </summary>
    public final void setContent(Picture value) {
        content = value;
    }

    /// <summary>
    /// Sets Borders of the cell.
    /// </summary>
    public final void setBorder(GraphicsStateSet value) {
        border = value;
    }

    /// <summary>
    /// Sets Number of rows that shall be spanned by the cell.
    /// </summary>
    public final void setRowSpan(int value) {
        rowSpan = value;
    }

    /**
     * Sets the height of this cell's content.
     */
    final void setContentWidth(double value) {
        contentWidth = value;
    }

    /// <summary>
    /// Sets Shading to be applied to the cell's background.
    /// </summary>
    public final void setShading(Rectangle2 value) {
        shading = value;
    }

    /// <summary>
    /// Sets whether cell shall be kept with next.
    /// </summary>
    public final void setKeepWithNext(boolean value) {
        keepWithNext = value;
    }

    /// <summary>
    /// Sets Children of the cell.
    /// </summary>
    public final void setChildren(AnnotationList value) {
        children = value;
    }

    /// <summary>
    /// Sets cell bounds.
    /// </summary>
    final void setBounds(Rectangle3 value) {
        bounds = value;
    }

    /// <summary>
    /// Sets Number of cells where this cell is merged.
    /// </summary>
    public final void setSpanCount(int value) {
        spanCount = value;
    }

    /// <summary>
    /// Sets Alignment of content of the cell.
    /// </summary>
    public final void setVerticalAlignment(int value) {
        verticalAlignment = value;
    }

    /// <summary>
    /// Sets Explicit width.
    /// </summary>
    public final void setWidth(double value) {
        width = value;
    }

    /// <summary>
    /// Gets Number of columns that shall be spanned by the cell.
    /// </summary>
    public final int getColSpan() {
        return colSpan;
    }

    /// <summary>
    /// Gets alignment to be used for cell content.
    /// </summary>
    public final Color2 getAlignment() {
        return alignment;
    }

    /// <summary>
    /// Gets cell content.
    /// </summary>
    public final Picture getContent() {
        return content;
    }

    @Deprecated
    public final String getImagePath() {
        return imagePath;
    }

    /// <summary>
    /// Gets Borders of the cell.
    /// </summary>
    public final GraphicsStateSet getBorder() {
        return border;
    }

    /// <summary>
    /// Gets Number of rows that shall be spanned by the cell.
    /// </summary>
    public final int getRowSpan() {
        return rowSpan;
    }

    /// <summary>
    /// Gets background of the cell.
    /// </summary>
    public final PaintLayer getBackground() {
        // Created lazily, so this getter does not return null.
        if (background == null) {
            background = new PaintLayer();
        }
        return background;
    }

    /**
     * Gets the height of this cell's content.
     */
    final double getContentWidth() {
        return contentWidth;
    }

    /// <summary>
    /// Gets Shading to be applied to the cell's background.
    /// </summary>
    public final Rectangle2 getShading() {
        return shading;
    }

    /// <summary>
    /// Gets May contain a child layout that shall be put into the cell
    /// </summary>
    public final AnnotationList getChildren() {
        return children;
    }

    /// <summary>
    /// Gets cell bounds.
    /// </summary>
    final Rectangle3 getBounds() {
        return bounds;
    }

    /// <summary>
    /// Gets Number of cells where this cell is merged.
    /// </summary>
    public final int getSpanCount() {
        return spanCount;
    }

    /// <summary>
    /// Gets Alignment of content of the cell.
    /// </summary>
    public final int getVerticalAlignment() {
        return verticalAlignment;
    }

    /// <summary>
    /// Gets Explicit width.
    /// </summary>
    public final double getWidth() {
        return width;
    }

    /// <summary>
    /// Gets whether cell shall be kept with next.
    /// </summary>
    public final boolean isKeepWithNext() {
        return keepWithNext;
    }

    /**
     * Renders the picture content, then the child layout, then the borders. Everything is
     * collected into one list.
     */
    final GrowableArrayList layoutContent(Table table, PageContentWriter writer, double contentHeight,
        boolean isDirect) {
        var xObjectList = new GrowableArrayList();

        // Render the cell content if there is any.
        if (this.getContent() != null) {
            SeekableStream seekable = null;
            String filePath = null;

            try {
                if (this.getContent().getSource() == null) {
                    filePath = Picture.resolvePath(this.getContent().getUrl());
                    imagePath = String.valueOf(this.getContent().getUrl());
                    // A stream is opened from a path only when the picture has no source stream.
                    // Only then is filePath non-null and eligible for deletion below.
                    seekable = new FileStream(filePath, 3);
                } else {
                    seekable = this.getContent().getSource();

                }

                xObjectList.appendAll(writer.createFormXObject(seekable, this.bounds, new RenderOptions(0), true));

            } finally {
                // Closes whichever stream was used, including one supplied by the picture, even if
                // form creation throws.
                if (seekable != null) {
                    seekable.close();

                }
            }
            // Delete the temporary file of an image loaded over http
            if (this.getImagePath() != null && this.getImagePath().startsWith("http") && filePath != null) {
                try {
                    TempFiles.deleteTempFile(filePath);
                    File f = new File(filePath);
                    if (f.exists()) {
                        if (f.delete() == false) {
                            logger.log(Level.INFO, "Temp file can't be deleted.");

                        }
                    }

                } catch (Exception e) {
                    logger.log(Level.INFO, "Exception occur", e);
                }
            }
        }

        double spaceAdjustment = 0;
        // Alignment 2 shifts content down by half the free space, and 3 by all of it. Example:
        // contentHeight 100, contentWidth 60 gives 20 for 2 and 40 for 3. Other values and no free
        // space give 0.
        if (this.getVerticalAlignment() == 2) {
            if (contentHeight > this.contentWidth) {
                spaceAdjustment = (contentHeight - this.contentWidth) / 2.0;
            }
        }
        if (this.getVerticalAlignment() == 3) {
            if (contentHeight > this.contentWidth) {
                spaceAdjustment = (contentHeight - this.contentWidth);
            }
        }

        var layoutBounds = this.contentWidth;
        int verticalAlign = 1;
        // For a span count other than 1, the full bound height is used and alignment is handed to
        // FormLayout. The offset is zeroed so it is not applied twice.
        if (this.getSpanCount() != 1) {
            layoutBounds = bounds.getHeight();
            verticalAlign = this.getVerticalAlignment();
            spaceAdjustment = 0;
        }

        var formLayout =
            new FormLayout(writer, this.getChildren(), xObjectList, bounds.getWidth(), layoutBounds, shading,
                bounds.getMinX(), bounds.getMaxY() - spaceAdjustment, wordWrapped, false, !isDirect,
                table.isSplit(), this.getColSpan(), dirty, verticalAlign, bounds.getMinY());

        boolean layoutFinished = formLayout.layout();
        // Kept so callers can see how many children this pass placed.
        renderedCount = formLayout.getPosition();

        // If this cell is fully laid out, remove its rendered children.
        if (layoutFinished && isDirect && getChildren().getCount() >= formLayout.getPosition()) {
            getChildren().swap(0, formLayout.getPosition());
        }

        // Cells kept with the next one draw no border here at all.
        if (!this.isKeepWithNext()) {
            var localBorder = this.getBorder();
            // This is checked before borderRemoved is set below. So the pass that overflows keeps
            // its top border, and only the following pass loses it.
            if (borderRemoved && localBorder != null) {
                // Do not draw top border so that divided overflow cell does not have top border
                localBorder = ValueConverter.coerceTo(localBorder.getValue2(), GraphicsStateSet.class);
                localBorder.setFirst(null);
            }

            // Skipped when the table repeats rows on each page.
            if (overflowed && localBorder != null && table.getRepeatingRowsCount() == 0) {
                // Do not draw the bottom border if this cell was moved to a new page, but not fitted within it.
                localBorder = ValueConverter.coerceTo(localBorder.getValue2(), GraphicsStateSet.class);
                borderRemoved = overflowed;
                localBorder.setSecond(null);
            }

            // Corners are top-left (minX, maxY) and bottom-right (maxX, minY).
            Table.drawBorders(localBorder, new Point2(bounds.getMinX(), bounds.getMaxY()),
                new Point2(bounds.getMaxX(), bounds.getMinY()), xObjectList, 0);
        }

        return xObjectList;
    }

    /**
     * rowIndex is the cell's position within parentRow. borderFlags bits are 1 top-left, 2
     * top-right, 4 bottom-right and 8 bottom-left. Bits are only ever added here, never cleared.
     */
    final void computeBounds(double totalWidth, double rowHeight, TableRow parentRow, Table table, int rowIndex,
        double startY) {
        int currentRowIndex = table.getRows().indexOfRow(parentRow);

        // Mark the outer cells of the table.
        if (table.getColSpan() == 1) {
            int rowCount = table.getRows().getCount();
            int cellColSpan = parentRow.getRows().getCount();

            // Outer top left cell
            if (currentRowIndex == 0 && rowIndex == 0) {
                borderFlags |= 1;
            }

            // Outer top right cell
            if (currentRowIndex == 0 && rowIndex == cellColSpan - 1) {
                borderFlags |= 2;
            }

            // Outer bottom right cell
            if (currentRowIndex == rowCount - 1 && rowIndex == cellColSpan - 1) {
                borderFlags |= 4;
            }

            // Outer bottom left cell
            if (currentRowIndex == rowCount - 1 && rowIndex == 0) {
                borderFlags |= 8;
            }
        }

        double mergeWidth = 0;
        double leftLineWidth = 0;
        double rightLineWidth = 0;
        double topLineWidth = 0;

        // Take line width into account.
        var borderSet = this.getBorder();
        if (borderSet != null) {
            // Border sides are read as second = left, third = right and fourth = top. The bottom
            // width is not used.
            leftLineWidth = Table.getScaledLineWidth(borderSet.getSecond());
            rightLineWidth = Table.getScaledLineWidth(borderSet.getThird());
            topLineWidth = Table.getScaledLineWidth(borderSet.getFourth());
        }

        double mergeHeight = 0;
        // If merged then get actual row span
        if (this.getSpanCount() > 1 && merged) {
            // Adds the heights of the spanCount - 1 rows above this one, skipping repeating rows.
            // Example: row 5 with spanCount 3 adds rows 4 and 3.
            for (int i = currentRowIndex - 1; i > currentRowIndex - this.getSpanCount(); i--) {
                if (i >= table.getRepeatingRowsCount()) {
                    mergeHeight += table.getRows().getRow(i).getTotalHeight();
                }
            }
        }

        // If merged then get actual col span
        if (this.getRowSpan() > 1 && merged) {
            // Adds the widths of the rowSpan - 1 cells to the left in the same row. Indices below
            // 0 are skipped.
            for (int i = rowIndex - 1; i > rowIndex - this.getRowSpan(); i--) {
                if (i >= 0)
                {
                    mergeWidth += table.getRows().getRow(currentRowIndex).getRows().get(i).getWidth();
                }
            }
        }

        double left = totalWidth + leftLineWidth - mergeWidth;
        double top = rowHeight + mergeHeight - topLineWidth;
        double bottom = rowHeight - topLineWidth - startY;
        double right = totalWidth + this.getWidth() - rightLineWidth;

        bounds = new Rectangle3(left, top, right, bottom);
    }

    /**
     * Only PdfPageContent children receive the background; other children are left as they are.
     */
    final void propagateBackground(PaintLayer background) {
        for (BaseElement e : (Iterable<BaseElement>) children) {
            if (e instanceof PdfPageContent) {
                var content = ValueConverter.coerceTo(e, PdfPageContent.class);
                content.getPageState().copyFrom(background);
            }
        }
    }

    /**
     * Copies settings and children. PdfPageContent children use deepCopy and the others use
     * getValue2. Content and alignment are the same references. Bounds, borderFlags, contentWidth,
     * renderedCount and the overflow flags start fresh.
     */
    @Override
    public final Object getValue2() {
        var tableCell = new TableCell();
        tableCell.setKeepWithNext(isKeepWithNext());
        tableCell.setSpanCount(getSpanCount());
        tableCell.setRowSpan(getRowSpan());
        tableCell.setWidth(getWidth());
        tableCell.hidden = hidden;
        tableCell.merged = this.merged;
        tableCell.setVerticalAlignment(getVerticalAlignment());
        tableCell.setColSpan(getColSpan());
        // Must follow setColSpan, which would otherwise leave dirty forced to true.
        tableCell.dirty = dirty;
        tableCell.setContent(getContent());
        tableCell.setAlignment(getAlignment());
        if (this.getShading() != null) {
            tableCell.setShading(ValueConverter.coerceTo(this.getShading().getValue2(), Rectangle2.class));
        }

        if (getBorder() != null) {
            tableCell.setBorder(ValueConverter.coerceTo(getBorder().getValue2(), GraphicsStateSet.class));
        }

        for (int i = 0; i < getChildren().getCount(); i++) {
            if (ValueConverter.isInstanceOf(children.get(i), PdfPageContent.class)) {
                tableCell.children.add(ValueConverter.coerceTo(ValueConverter
                    .coerceTo(children.get(i), PdfPageContent.class).deepCopy(), BaseElement.class));
            } else {
                tableCell.children.add(ValueConverter.coerceTo(children.get(i).getValue2(), BaseElement.class));
            }
        }

        return tableCell;
    }

    /**
     * Draws only when alignment is not BLACK. The height is passed as minY - maxY, measured from
     * the top-left point.
     */
    final void drawBorders(GrowableArrayList xObjectList, double borderWidth) {
        if (Color2.notEqual(this.getAlignment(), Color2.BLACK)) {
            Table.drawCellBorder(new Point2(bounds.getMinX(), bounds.getMaxY()), bounds.getMaxX() - bounds.getMinX(),
                bounds.getMinY() - bounds.getMaxY(), this.getAlignment(), xObjectList, borderFlags, borderWidth);

        }
    }

    /**
     * Lays out the remaining children from topMargin. Returns true when the layout did not finish
     * and children are still left.
     */
    final boolean layoutOverflow(Table table, PageContentWriter writer, double contentHeight, double topMargin,
        boolean isDirect) {
        var xObjectList = new GrowableArrayList();
        var formLayout =
            new FormLayout(writer, this.getChildren(), xObjectList, bounds.getWidth(), bounds.getHeight(), shading,
                bounds.getMinX(), topMargin, wordWrapped, true,
                isDirect, table.isSplit(), this.getColSpan(), dirty, this.getVerticalAlignment(),
                contentHeight);
        boolean fittedOverflow = !formLayout.layout();

        this.overflowed = fittedOverflow && formLayout.getPosition() < getChildren().getCount();
        // contentWidth becomes the height used from the top: maxY minus what FormLayout left
        // unused.
        this.contentWidth = (bounds.getMaxY()) - formLayout.getRemainingHeight();
        this.fitted = formLayout.isSkipped();
        this.renderedCount = formLayout.getPosition();

        return overflowed;
    }

    final void setHidden(boolean value) {
        hidden = value;
    }

    final void markMerged(boolean isMerged) {
        this.merged = true;
    }

}
