/*
 * Snapshot taken before a pen's custom caps are temporarily replaced; the caller puts them back
 * from a finally block.
 */
package geometry.path;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.paint.Pen;
import a.a.a.x5.b.a.paint2.ShapeStyle;

/**
 * Saves the pen's custom start and end caps and puts them back afterwards.
 * */
final class PaintStateSaver
{
	/**
	 * Holds the custom start cap despite its name; savedStroke holds the end cap.
	 */
	private ShapeStyle savedFill;
	private ShapeStyle savedStroke;

	public PaintStateSaver(Pen pen)
	{
		// A cap is captured only for cap code 255. An ArgumentException from the getter leaves the
		// field null, which later skips that restore.
		if (pen.getStartCap() == 255)
		{
			try
			{
				this.savedFill = pen.getCustomStartCap();
			}
			catch (ArgumentException ex)
			{
			}
		}
		if (pen.getEndCap() == 255)
		{
			try
			{
				this.savedStroke = pen.getCustomEndCap();
			}
			catch (ArgumentException ex)
			{
			}
		}
	}

	public final void restore(Pen pen)
	{
		if (savedFill != null &&
			pen.getStartCap() == 255)
		{
			pen.setCustomStartCap(savedFill);
		}

		if (this.savedStroke != null &&
			pen.getEndCap() == 255)
		{
			pen.setCustomEndCap(this.savedStroke);
		}
	}
}
