/*
 * Draws a bordered form element and lays out its padding annotations inside it. drawBorder takes x
 * and y as one-element arrays, so the position it settles on is written back to the caller. The
 * running cursor is kept unless a left or top offset is set, in which case the box is placed from
 * the page's top edge. The steps run in this order: the cell border from the source colour, a
 * FormLayout of the padding, the target borders, then styling of the area.
 */
package app.forms;

import static app.value.ValueConverter.coerceTo;

import app.collections3.GrowableArrayList;
import app.convert.ValueSupplier;

public class BorderedWidget
	extends BaseElement
	implements ValueSupplier
{
	private Color2 source;
	private GraphicsStateSet target;
	private double left;
	private double top;
	private double width;
	private double height;
	private boolean visible;
	private boolean printable;
	private boolean hidden2;
	private boolean rotated;
	private Rectangle2 style2 = new Rectangle2();
	private AnnotationList padding = new AnnotationList();

	public Color2 getSource()
	{
		return source;
	}

	public GraphicsStateSet getTarget()
	{
		return target;
	}

	public double getLeft()
	{
		return left;
	}

	
	public AnnotationList getPadding()
	{
		return padding;
	}
	public double getTop()
	{
		return top;
	}

	public void setPrintable(boolean value)
	{
		printable = value;
	}

	public boolean isPrintable()
	{
		return printable;
	}

	/**
	 * lw is the width left after subtracting the rect's llx and lly, so width 200 with 10 and 5
	 * gives 185; dy is the height from the cursor down to topOffset.
	 */
	final void drawBorder(double[] x, double[] y, double width, 
		Rectangle2 rect, PageContentWriter page, double topOffset, 
		GrowableArrayList content)
	{
		double lw = width - rect.getLlx() - rect.getLly();
		double dy = y[0] - topOffset;

		Rectangle2 viewBox = coerceTo(style2.getValue2(), Rectangle2.class);

		double pageHeight = 0f;

		// A nonzero offset anchors the box to the page instead of the cursor: a page height of
		// 792, top 50 and urx 10 put y at 732.
		if (getLeft() != 0 || getTop() != 0)
		{
			x[0] = 0f;
			x[0] += getLeft() + rect.getLlx();

			pageHeight = page.getIntersectedBox().getHeight();
			y[0] = pageHeight;
			y[0] -= getTop();
			y[0] -= rect.getUrx();
		}

		if (visible && hidden2)
		{
			viewBox.setUry(y[0] - this.height);
		}

		Table.drawCellBorder(
			new Point2(x[0], y[0]), 
			this.width, 
			-this.height, 
			getSource(), 
			content, 
			0, 
			0.0);

		// When hidden2 is set, the layout uses the widget's own height and a top offset of zero.
		FormLayout formLayout =
			new FormLayout(page,
			getPadding(),
			content,
			rotated ? this.width : lw,
			hidden2 ? this.height : dy,
			viewBox,
			x[0],
			y[0],
			true,
			false,
			true,
			false,
			1,
			false,
			1,
			hidden2 ? 0 : topOffset);

		boolean fits = formLayout.layout();

		// When the layout does not fit, a printable widget renders a sub page.
		if (!fits)
		{
			if (printable)
			{
				PageContentWriter.createSubPage(page).renderAll();
			}
		}

		Table.drawBorders(getTarget(), new Point2(x[0], y[0]),
			new Point2(x[0] + this.width, y[0] - height), content, 0);

		Rectangle3 languageCodes = new Rectangle3(x[0], y[0], x[0] + lw, y[0] - dy);

		applyStyle(page, languageCodes);
	}


	public void setSource(Color2 value)
	{
		this.source = value;
	}
	public void setTarget(GraphicsStateSet value)
	{
		this.target = value;
	}

	/**
	  Returns a new widget with the same source, a copy of the target and the same printable flag.
	  @return BorderedWidget
	*/
	@Override
	public Object getValue2()
	{
		BorderedWidget widget = new BorderedWidget();

		widget.setSource(this.getSource());
		if (this.getTarget() != null)
		{
			GraphicsStateSet stream = coerceTo(this.getTarget().getValue2(), GraphicsStateSet.class);
			widget.setTarget(stream);
		}
		widget.setPrintable(this.isPrintable());


		return widget;
	}
}
