/*
 * Handles metafile record 0x228, which fills a stored region. parseBody reads two shorts, flags
 * first and then imageIndex. apply looks up the region by imageIndex, selects the object given by
 * flags inside a saved canvas state, fills the region and restores the state.
 */
package app.canvas;

import app.error.DecodeException;
import xmp.error.XmpBaseException;

final class ImageRecord extends Record
{
	private short imageIndex;
	private short flags;

	@Override
	public final short getFunctionId()
	{
		return 0x228;
	}

	@Override
	public final void apply(VectorCanvas canvas, WmfImage image, int recNum) throws DecodeException
	{
		RectRegion rgn = canvas.getPenObject(imageIndex);
		// A missing region stops decoding with DecodeException rather than drawing nothing.
		if (rgn == null)
		{
			throw new DecodeException("MetafileImage broken.");
		}
		// Saving the state before the select and restoring it after the fill keeps the selected
		// object from lasting beyond this record.
		canvas.saveState();
		canvas.selectObject(flags);
		canvas.fillPathShape(rgn);
		canvas.restoreState(-1);
		super.apply(canvas, image, recNum);
	}

	@Override
	public final void parseBody(byte data[], int streamOffset, int dataLen) throws DecodeException
	{
		int offset = streamOffset;
		flags = EmfParser.readShort(data, offset);
		offset += 2;
		imageIndex = EmfParser.readShort(data, offset);
	}

	@Override
	protected final Object clone()
	{
		ImageRecord newImage = null;
		try
		{
			// The copy is made through reflection, so a failing no-argument constructor surfaces
			// as XmpBaseException with the original message.
			newImage = (ImageRecord) getClass().newInstance();
		}
		catch (Exception e)
		{
			throw new XmpBaseException(e.getMessage());
		}
		newImage.imageIndex = imageIndex;
		newImage.flags = flags;
		return newImage;
	}

	@Override
	protected final int getDataLength()
	{
		return 4;
	}

	@Override
	public final int writeData(byte data[], int offset)
	{
		EmfParser.writeShort(data, offset, flags);
		offset += 2;
		EmfParser.writeShort(data, offset, imageIndex);
		offset += 2;
		return offset;
	}

	public ImageRecord()
	{
		imageIndex = 0;
		flags = 0;
	}
}
