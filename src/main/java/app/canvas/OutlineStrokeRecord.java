/*
 * Fills the outline of a stored region with a chosen brush. Parsing reads four shorts: the pen
 * size (height first, then width), a brush index and a region index. `writeData` emits them in the
 * same order, and `getDataLength` matches at eight bytes. When applied, the record strokes the
 * region's outline with a possibly non-square pen, fills that stroke with the brush, and restores
 * the canvas state it saved.
 */
package app.canvas;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import app.error.DecodeException;
import metadata.reader.ReservedMarker;
import xmp.error.XmpBaseException;

final class OutlineStrokeRecord extends Record
{
	private short objectIndex;
	private short brushIndex;
	private ReservedMarker size;

	@Override
	public final void apply(VectorCanvas canvas, WmfImage image, int wmfState) throws DecodeException
	{
		// fill the stroked outline of the region with the selected brush
		RectRegion bound = canvas.getPenObject(this.objectIndex);
		double scaleX, scaleY;
		float width;

		// `BasicStroke` only draws round-width lines, so a rectangular pen is emulated. The region
		// is stretched along the shorter axis until the pen is square, stroked at the longer
		// dimension, and then shrunk back. For example, with size 6x2, scaleY is 3 and the width
		// is 6. After scaling back by 1/3 the vertical stroke thickness becomes 2.
		if (this.size.width > this.size.height)
		{
			scaleX = 1;
			width = this.size.width;
			scaleY = (float)this.size.width/(float)this.size.height;
		}
		else
		{
			scaleX = (float)this.size.height/(float)this.size.width;
			scaleY = 1;
			width = this.size.height;
		}

		Area area = new Area(bound);
		PathIterator pathIterator = area.getPathIterator(AffineTransform.getScaleInstance(scaleX, scaleY));
		Stroke brush = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
		GeneralPath path = new GeneralPath(pathIterator.getWindingRule());
		path.append(pathIterator, false);
		pathIterator = brush.createStrokedShape(path).getPathIterator(AffineTransform.getScaleInstance(1/scaleX, 1/scaleY));
		GeneralPath strokePath = new GeneralPath(pathIterator.getWindingRule());
		strokePath.append(pathIterator, false);

		// Selecting the brush changes canvas state, so the state is saved first and restored
		// afterwards. This stops the brush selection from leaking into later records.
		canvas.saveState();
		canvas.selectObject(this.brushIndex);
		canvas.fillPathShape(strokePath);
		canvas.restoreState(-1);
		super.apply(canvas, image, wmfState);
	}

	@Override
	public final void parseBody(byte[] buf, int startPos, int recordSize) throws DecodeException
	{
		short h = EmfParser.readShort(buf, startPos);
		startPos += 2;
		short w = EmfParser.readShort(buf, startPos);
		startPos += 2;
		this.size = new ReservedMarker(w, h);

		this.brushIndex = EmfParser.readShort(buf, startPos);
		startPos += 2;
		this.objectIndex = EmfParser.readShort(buf, startPos);
		startPos += 2;
	}

	@Override
	protected final Object clone()
	{
		OutlineStrokeRecord clone;

		try
		{
			// The copy is created reflectively, and any instantiation failure is rethrown as an
			// `XmpBaseException`. The size is cloned so the two records do not share it.
			clone = (OutlineStrokeRecord)getClass().newInstance();
		}
		catch (Exception e)
		{
			throw new XmpBaseException(e.getMessage());
		}

		clone.objectIndex = this.objectIndex;
		clone.brushIndex = this.brushIndex;
		clone.size = (ReservedMarker)this.size.clone();

		return clone;
	}

	@Override
	protected final int getDataLength()
	{
		return 4 * 2;
	}

	@Override
	public final short getFunctionId()
	{
		return 1065;
	}

	@Override
	public final int writeData(byte[] buf, int startPos)
	{
		EmfParser.writeShort(buf, startPos, (short)this.size.height);
		startPos += 2;
		EmfParser.writeShort(buf, startPos, (short)this.size.width);
		startPos += 2;

		EmfParser.writeShort(buf, startPos, this.brushIndex);
		startPos += 2;
		EmfParser.writeShort(buf, startPos, this.objectIndex);
		startPos += 2;

		return startPos;
	}
}
