/*
 * Lays out one table row whose TableCell items are held in getRows. propagateStyles pushes table,
 * column and row defaults into each cell. layoutContent then calls layoutRows to size the cells
 * between a top and a bottom y. On overflow it retries a getValue2 copy against a fresh page, and
 * unless only measuring it places the cells left to right and collects their drawing output in the
 * cell buffer. Single-element arrays carry x, y, column counts and startRow back to the caller.
 */
package app.forms;

import app.collections3.GrowableArrayList;
import app.convert.SystemException2;
import app.convert.ValueSupplier;
import app.value.StringIndex;
import app.value.ValueConverter;

public final class TableRow implements ValueSupplier {
	private XmpItemList __rows = new XmpItemList();
	public final XmpItemList getRows()
	{
		return __rows;
	}

	private double __minRowHeight;
	public final double getMinRowHeight()
	{
		return __minRowHeight;
	}
	public final void setMinRowHeight(double value)
	{
		__minRowHeight = value;
	}

	private double __fixedRowHeight;
	public final double getFixedRowHeight()
	{
		return __fixedRowHeight;
	}
	public final void setFixedRowHeight(double value)
	{
		__fixedRowHeight = value;
	}
	private double __currentRowsHeight;
	final double getCurrentRowsHeight()
	{
		return __currentRowsHeight;
	}

	private boolean __inNewPage;
	public final boolean isInNewPage()
	{
		return __inNewPage;
	}
	public final void setInNewPage(boolean value)
	{
		__inNewPage = value;
	}

	private boolean __rowBroken;
	public final boolean isRowBroken()
	{
		return __rowBroken;
	}
	public final void setRowBroken(boolean value)
	{
		__rowBroken = value;
	}

	private Color2 __backgroundColor = Color2.BLACK;
	public final Color2 getBackgroundColor()
	{
		return __backgroundColor;
	}
	public final void setBackgroundColor(Color2 value)
	{
		__backgroundColor = value;
	}

	private double __totalHeight;
	final double getTotalHeight()
	{
		return __totalHeight;
	}

	private GrowableArrayList __cellBuffer;
	final GrowableArrayList getCellBuffer()
	{
		return __cellBuffer;
	}

	private double __rowContentHeight;
	private boolean __layoutOverflow;

	static
	{
		// attribute names of a table row
		new StringIndex("BackgroundColor", "MinRowHeight", "IsInNewPage", "IsRowBroken", "FixedRowHeight", "Cell", "Border", "DefaultCellBorder", "DefaultCellPadding", "DefaultCellTextState");
	}

	public TableRow()
	{
		__cellBuffer = new GrowableArrayList();
	}

	/**
	 * Sizes each visible cell, and each spanned cell that is not merged, and returns true if any
	 * overflows the space between contentBottom and contentTop. The content height ends as the
	 * larger of the minimum row height and the tallest single-span cell, or as the fixed height
	 * minus the border. The total height adds the vertical border width of the last cell handled.
	 */
	private boolean layoutRows(Table table, PageContentWriter canvas, double contentTop, double contentBottom, int startRow)
	{
		double verticalBorderWidth;
		double ll;
		double rr;
		double curRowHeight;
		this.__rowContentHeight = 0;
		verticalBorderWidth = 0.0;
		boolean overflow = false;
		for (int i = 0; i < this.getRows().getCount(); i++)
		{
			TableCell cell = this.getRows().get(i);
			System.out.println(cell.getChildren().getCount());

			if ((!cell.isHidden() || cell.getSpanCount() > 1 && !cell.isMerged()))
			{
				verticalBorderWidth = Table.getVerticalBorderWidth(cell.getBorder());
				if (cell.getBorder() != null)
				{
					ll = Table.getScaledLineWidth(cell.getBorder().getSecond());
					rr = Table.getScaledLineWidth(cell.getBorder().getThird());
				}
				else
				{
					ll = 0.0;
					rr = 0.0;
				}
				curRowHeight = cell.getWidth();
				// A cell spanning rows adds the widths of up to rowSpan - 1 cells before it in
				// this row, stopping at index 0. At i = 1 with rowSpan 3, only index 0 is added.
				if (cell.getRowSpan() > 1)
				{
					for (int m = i - 1; m > i - cell.getRowSpan(); m--)
					{
						if (m >= 0)
						{
							curRowHeight += this.getRows().get(m).getWidth();
						}
					}
				}

				cell.setBounds(new Rectangle3(ll,
					contentBottom,
					curRowHeight - rr,
					contentTop));

				cell.getWidth();
				// A fixed height counts as set when its raw bits are nonzero, so -0.0 counts as
				// set and only +0.0 means unset.
				overflow |= cell.layoutOverflow(table, canvas, contentBottom, contentTop, Double.doubleToRawLongBits(this.getFixedRowHeight()) != 0L);
				if (Double.doubleToRawLongBits(this.__fixedRowHeight) != 0L)
				{
					this.__rowContentHeight = this.__fixedRowHeight - verticalBorderWidth;
					if (contentTop - this.__fixedRowHeight < contentBottom)
						overflow = true;
					// When content exceeds the fixed height, a single nested table's fixed row
					// heights are scaled by the ratio. Fixed 50 against content 100 halves them.
					// The cell's content is then capped at the row content height.
					if (cell.getContentWidth() > this.__fixedRowHeight)
					{
						if (cell.getChildren().getCount() == 1 && cell.getChildren().get(0) instanceof Table)
						{
							// scale the fixed heights of a single nested table to fit the row
							double factor = this.__fixedRowHeight / cell.getContentWidth();
							Table tbl = ValueConverter.coerceTo(cell.getChildren().get(0), Table.class);
							for (TableRow row : (Iterable<TableRow>) tbl.getRows())
							{
								row.__fixedRowHeight *= factor;
							}
						}
						cell.setContentWidth(this.__rowContentHeight);
					}
				}
				else
				{
					// A spanned cell spreads its content evenly over the rows it covers from
					// startRow and raises their minimum heights. Content 90 over 3 rows makes each
					// minimum at least 30.
					if (cell.getSpanCount() > 1 && !cell.isMerged())
					{

						for (int row = startRow; row < startRow + cell.getSpanCount(); row++)
						{
							if (row >= 0 && row < table.getRows().getCount())
							{
								if ((cell.getContentWidth() / cell.getSpanCount() > table.getRows().getRow(row).__minRowHeight))
								{
									table.getRows().getRow(row).setMinRowHeight(cell.getContentWidth() / cell.getSpanCount());
								}
							}
						}
					}
					if (cell.getContentWidth() > this.__rowContentHeight && cell.getSpanCount() == 1)
						this.__rowContentHeight = cell.getContentWidth();
				}

			}


		}

		double max_height = (this.__minRowHeight > this.__rowContentHeight) ? this.__minRowHeight : this.__rowContentHeight;
		this.__rowContentHeight = max_height;
		__totalHeight = max_height + verticalBorderWidth;
		return overflow;
	}

	/**
	 * Applies to each cell, in order: the table's default text state, the style for its column,
	 * the row margin, and then the cell's own background.
	 */
	final void propagateStyles(Table table)
	{
		for (int i = 0; i < this.getRows().getCount(); i++)
		{
			TableCell cell = this.getRows().get(i);
			cell.propagateBackground(table.getDefaultCellTextState());
			if (table.getCellStyles() != null && table.getCellStyles()[i] != null)
			{
				cell.propagateBackground(table.getCellStyles()[i]);
			}
			// Tests the field instead of calling getMargin, which would otherwise create an empty
			// margin.
			if (__margin != null)
				cell.propagateBackground(getMargin());
			cell.propagateBackground(cell.getBackground());

			// A cell with no border takes the row's bottom border, or else the table default.
			if (cell.getBorder() == null)
			{
				GraphicsStateSet pushBorder;
				if (this.getBottomBorder() != null)
				{
					pushBorder = this.getBottomBorder();
					cell.setBorder(pushBorder);
				}
				else if (table.getDefaultCellBorder() != null)
				{
					pushBorder = table.getDefaultCellBorder();
					cell.setBorder(pushBorder);
				}

			}
			// Each cell gets a copy of its border, or a new one. Every cell takes the top border's
			// first and fourth parts, only the first cell takes the second part, and only the last
			// cell takes the third.
			if (this.getTopBorder() != null)
			{
				cell.setBorder(cell.getBorder() == null ? new GraphicsStateSet() : ValueConverter.coerceTo(cell.getBorder().getValue2(), GraphicsStateSet.class));
				if (i == 0 && this.getTopBorder().getSecond() != null)
					cell.getBorder().setSecond(this.getTopBorder().getSecond());
				cell.getBorder().setFourth(this.getTopBorder().getFourth());

				cell.getBorder().setFirst(this.getTopBorder().getFirst());
				if (i == this.getRows().getCount() - 1 && getTopBorder().getThird() != null)
				{

					cell.getBorder().setThird(this.getTopBorder().getThird());

				}

			}
			// Row background is applied before table padding, so it wins for cells that have no
			// shading.
			if (this.getBackground() != null && cell.getShading() == null)
			{
				cell.setShading(this.getBackground());
			}
			if (table.getDefaultCellPadding() != null && cell.getShading() == null)
			{
				cell.setShading(table.getDefaultCellPadding());
			}

		}
	}

	/**
	 * Returns true when the row fits, or when the retry also overflows while some cell reports
	 * fitted. The other overflow paths return false, and the early returns skip placement.
	 */
	final boolean layoutContent(Table table, double[] y, double[] x, boolean onlyMeasure, int[] maxColumns, int[] rowColumns, double actualWidth, double contentBottom, PageContentWriter canvas, int[] startRow)
	{
		__layoutOverflow = false;
		boolean overflow = layoutRows(table, canvas, y[0], contentBottom, table.getRows().indexOfRow(this));

		if (overflow)
		{
			if (isRowBroken())
			{
				boolean fitted = true;
				for (TableCell cell : (Iterable<TableCell>) this.getRows())
				{
					if (!cell.isFitted())
						fitted = false;
				}
				if (fitted)
				{
					return false;
				}
			}
			else
			{
				// Available retry height is the page height minus the table's cell border width
				// and the padding of this table and each parent table. A negative result throws.
				double verticalBorderWidth = Table.getVerticalBorderWidth(table.getCellBorders());
				double indent = table.getPadding();
				Table t = table;
				while (t.getParent() != null)
				{
					indent += t.getParent().getPadding();
					t = t.getParent();
				}
				double correction = canvas.getPageBox().getHeight() - verticalBorderWidth;
				correction -= indent;
				if (correction < 0)
					throw new SystemException2("There are not enough space on page to place paragraph");
				// The copy keeps this row's heights from the first pass. The retry top also drops
				// the page's top margin, and the bottom adds the bottom margin plus the repeating
				// rows' total heights.
				TableRow copy = ValueConverter.coerceTo(getValue2(), TableRow.class);
				if (startRow[0] > 0)
				{
					this.getRows();
					copy.getRows();
				}
				correction -= canvas.getPageBox().getMargins().getUry();
				double margin = canvas.getPageBox().getMargins().getLly();
				double repeat = 0;
				for (int i = 0; i < table.getRepeatingRowsCount(); i++)
				{
					repeat += table.getRows().getRow(i).__totalHeight;
				}
				__layoutOverflow = copy.layoutRows(table, canvas, correction, margin + repeat, table.getRows().indexOfRow(this));
				if (__layoutOverflow)
				{
					boolean  isRowFitted = false;
					for (TableCell c : (Iterable<TableCell>) this.getRows())
					{
						if (c.isFitted())
						{
							isRowFitted = true;
							break;
						}
					}
					if (isRowFitted)
						return true;
				}
				for (TableCell cell : (Iterable<TableCell>) this.getRows())
				{
					// An overflowed merged spanned cell moves startRow[0] back to the first row it
					// spans and clears those rows' buffers. Row 5 with span 3 gives startRow 3 and
					// clears rows 3 and 4.
					if (cell.isOverflowed() && cell.getSpanCount() > 1 && cell.isMerged())
					{
						startRow[0] = table.getRows().indexOfRow(this) - cell.getSpanCount() + 1;
						for (int row = startRow[0]; row < table.getRows().indexOfRow(this); row++)
						{
							table.getRows().getRow(row).__cellBuffer.clear();
						}
					}
				}
				if (!__layoutOverflow)
					return false;
			}
		}
		if (!onlyMeasure)
		{

			int[] rows_per_row = new int[] { this.__rows.getCount() };

			// column adjustment modes 1 and 2 limit the row to the columns that fit into the width
			if (table.getColumnAdjustment() == 1 ||
				table.getColumnAdjustment() == 2)
			{
				if (rows_per_row[0] > rowColumns[0])
				{
					rowColumns[0] = rows_per_row[0];
				}

				// Sums column widths until they pass actualWidth, keeps that many cells and
				// unhides the last one kept. Widths 100, 100, 100 with 250 available keep two
				// cells.
				double total_width = 0;
				for (int i = 0; i <= this.getRows().getCount(); i++)
				{
					total_width += table.getColumnWidth(i);
					if (total_width > actualWidth && i > 0)
					{
						rows_per_row[0] = i;
						if (this.__rows.get(i - 1).isHidden())
							this.__rows.get(i - 1).setHidden(false);
						break;
					}
				}

			}
			if (rows_per_row[0] > maxColumns[0])
			{
				maxColumns[0] = rows_per_row[0];
			}

			int num_cols = rows_per_row[0];

			GrowableArrayList buffer = new GrowableArrayList();
			__currentRowsHeight = 0;
			// Advances x[0] by each cell's width. Borders are drawn for every placed cell, but
			// hidden cells get no content.
			for (int col = 0; col < num_cols; col++)
			{
				TableCell cell = this.getRows().get(col);
				getTopBorder();
				cell.computeBounds(x[0], y[0], this, table, col, this.__rowContentHeight);
				x[0] += cell.getWidth();
				__currentRowsHeight += cell.getWidth();
				GrowableArrayList cellBuffer = new GrowableArrayList();
				GraphicsStateSet borderStyle = table.getCellBorders();
				double halfLineThickness = 0.0;
				if (borderStyle != null) halfLineThickness = borderStyle.getScale();
				cell.drawBorders(buffer, halfLineThickness);
				if (!cell.isHidden())
				{
					cellBuffer.appendAll(cell.layoutContent(table, canvas, this.__rowContentHeight, this.__rowBroken));
					buffer.appendAll(cellBuffer);
				}

			}

			// A background color other than BLACK is drawn from the first to the last cell into
			// the row buffer, ahead of the cell output.
			if (Color2.notEqual(this.getBackgroundColor(), Color2.BLACK) && this.getRows().getCount() > 0)
			{
				TableCell fc = this.getRows().get(0);
				TableCell lc = this.getRows().get(this.getRows().getCount() - 1);
				Table.drawCellBorder(new Point2(fc.getBounds().getMinX(), fc.getBounds().getMaxY()), lc.getBounds().getMaxX() - fc.getBounds().getMinX(), fc.getBounds().getMinY() - fc.getBounds().getMaxY(), this.getBackgroundColor(), __cellBuffer, 0, 0.0);

			}
			__cellBuffer.appendAll(buffer);
		}
		// Runs even when only measuring, so y[0] always moves down by the row's total height.
		y[0] -= this.__totalHeight;
		return !overflow;

	}
	/**
	 * Tells whether the retry in the latest layoutContent call overflowed. It is reset at the
	 * start of each call.
	 */
	final boolean hasOverflow()
	{
		return __layoutOverflow;
	}

	private GraphicsStateSet __topBorder;
	public final GraphicsStateSet getTopBorder()
	{
		return __topBorder;
	}
	public final void setTopBorder(GraphicsStateSet value)
	{
		__topBorder = value;
	}

	private GraphicsStateSet __bottomBorder;
	public final GraphicsStateSet getBottomBorder()
	{
		return __bottomBorder;
	}
	public final void setBottomBorder(GraphicsStateSet value)
	{
		__bottomBorder = value;
	}

	private Rectangle2 __background;
	public final Rectangle2 getBackground()
	{
		return __background;
	}
	public final void setBackground(Rectangle2 value)
	{
		__background = value;
	}

	private PaintLayer __margin;
	public final PaintLayer getMargin()
	{
		// Creates an empty margin on first access, so this getter never returns null.
		if (__margin == null)
		{
			__margin = new PaintLayer();
		}
		return __margin;
	}
	public final void setMargin(PaintLayer value)
	{
		__margin = value;
	}

	@Override
	public final Object getValue2()
	{
		// Cells, borders and background are copied through their own getValue2. The background
		// color and margin are shared with this row, and the cell buffer is a new list holding the
		// same items. Computed heights start at zero.
		TableRow row = new TableRow();
		for (TableCell cell : (Iterable<TableCell>) this.getRows())
		{
			row.getRows().add(ValueConverter.coerceTo(cell.getValue2(), TableCell.class));
		}
		if (this.getBottomBorder() != null)
		{
			row.setBottomBorder(ValueConverter.coerceTo(this.getBottomBorder().getValue2(), GraphicsStateSet.class));
		}

		row.setBackgroundColor(this.getBackgroundColor());

		if (this.getTopBorder() != null)
		{
			row.setTopBorder(ValueConverter.coerceTo(this.getTopBorder().getValue2(), GraphicsStateSet.class));
		}

		row.setMinRowHeight(this.getMinRowHeight());
		row.setFixedRowHeight(this.getFixedRowHeight());

		row.setInNewPage(this.isInNewPage());

		row.setRowBroken(this.isRowBroken());
		row.setMargin(this.getMargin());
		row.__cellBuffer = new GrowableArrayList();
		row.__cellBuffer.appendAll(__cellBuffer);
		if (this.getBackground() != null)
		{
			row.setBackground(ValueConverter.coerceTo(this.getBackground().getValue2(), Rectangle2.class));
		}


		return row;
	}
}
