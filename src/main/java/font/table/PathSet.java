/*
 * Turns flat coordinate rows into contours: each line row becomes DoubleValuePair points and each
 * curve row Point3 points, one contour per row.
 */
package font.table;

import app.convert.ArrayView;

final class PathSet implements ParseMarker
{
	public PathSet(double[][] linePoints, double[][] curvePoints)
	{
		lineContours = new ContourList[(ArrayView.wrapWithRank(linePoints, 1, true).getCount())];
		curveContours = new ContourList[(ArrayView.wrapWithRank(curvePoints, 1, true).getCount())];
		for (int i = 0; i < ArrayView.wrapWithRank(linePoints, 1, true).getCount(); ++i)
		{

			lineContours[i] = new ContourList();
			for (int j = 0; j < ArrayView.wrap(linePoints[i]).getCount(); ++j)
			{
				// Each step consumes two values, j and ++j, as x then y, so rows need an even
				// length; a row 1,2,3,4 gives points (1,2) and (3,4).
				lineContours[i].add(new DoubleValuePair(linePoints[i][j], linePoints[i][++j]));
			}
		}

		for (int i = 0; i < ArrayView.wrapWithRank(curvePoints, 1, true).getCount(); ++i)
		{
			curveContours[i] = new ContourList();
			for (int j = 0; j < ArrayView.wrap(curvePoints[i]).getCount(); ++j)
			{
				curveContours[i].add(new Point3(curvePoints[i][j], curvePoints[i][++j]));
			}
		}
	}

	private ContourList[] lineContours;
	private ContourList[] curveContours;
}
