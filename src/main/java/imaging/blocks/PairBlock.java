/*
 * Base for records that carry two shorts followed by a bitmap. read takes the shorts from the
 * first 4 bytes and loads the rest into a BmpImage, and writeBytes emits them in the same order.
 * play adds a paint source built from the image to the renderer. Subclasses supply only the record
 * type.
 */
package imaging.blocks;

import app.metafile.render.Metafile;
import app.render2.AbstractRenderer;
import font.table.BlockException;
import app.render.paint.ImagePaintSource;
import app.render.paint.BmpImage;
import codec.bytes.BinaryIo;
import io.records.Record;

import java.io.IOException;

public abstract class PairBlock extends Record
{
	PairBlock()
	{
	}

	@java.lang.Override
	public int writeBytes(byte[] data, int offset)
	{
		BinaryIo.writeShort(data, offset, this.firstValue);
		offset += 2;
		BinaryIo.writeShort(data, offset, this.secondValue);
		return this.points.copyBytesTo(data, offset + 2);
	}

	@java.lang.Override
	public int getDataSize()
	{
		return this.points.getLength() + 4;
	}

	@java.lang.Override
	public void play(AbstractRenderer renderer, Metafile metafile, int drawingContext) throws BlockException
	{
		renderer.addObject(new ImagePaintSource(this.points.getImage()));
		super.play(renderer, metafile, drawingContext);
	}

	@java.lang.Override
	public void read(byte[] data, int offset, int length) throws BlockException, IOException
	{
		this.firstValue = BinaryIo.readShort(data, offset);
		int secondOffset = offset + 2;
		this.secondValue = BinaryIo.readShort(data, secondOffset);
		offset = secondOffset + 2;
		this.points = new BmpImage();
		// The bitmap gets the length minus the 4 header bytes; for example, a length of 100 leaves
		// 96 bytes for the image.
		this.points.load(data, offset, length - 4, false);
	}

	private short firstValue;

	private BmpImage points;

	private short secondValue;
}
