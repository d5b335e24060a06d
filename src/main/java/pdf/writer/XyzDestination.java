/*
 * Holds a page reference and a position, and writes them as an explicit /XYZ destination array
 * with zoom 0. Each coordinate goes through toIntByType with mode 13 and then intToString; a
 * reference of "5 0 R" and the point (10, 700) give [5 0 R /XYZ 10 700 0].
 */
package pdf.writer;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fonts.render.Formats;

public class XyzDestination
{
	private final String pageRef;
	private FloatPoint matrix = FloatPoint.ORIGIN.copy();

	XyzDestination(String pageRef, FloatPoint position)
	{
		this.pageRef = pageRef;
		position.copyTo(this.matrix);
	}

	public void writeTo(ContentWriter content)
	{
		String left = Formats.intToString(ValueConverter.toIntByType(this.matrix.getX(), 13));
		String top = Formats.intToString(ValueConverter.toIntByType(this.matrix.getY(), 13));
		content.writeFormatted4("[{0} /XYZ {1} {2} 0]", pageRef, left, top);
	}
}
