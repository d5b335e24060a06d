package app.loader.chunk;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.reader.binary.RiffFile;
import app.reader.binary.BinaryReader;
import pdf.cos.objects.PdfImageData;
import pdf.cos.objects.PdfNode;

/**
 * Represents the reader of the bitmap objects.
 * 
 */
public class BitmapReader extends ChunkReader
{
	/**
	 * Reads the content of the chunk.
	 * 
	 * @param reader A binary reader who knows how to read atoms.
	 * @param file A file whose structure is being read.
	 * @param parent A parent object for all objects contained in the chunk.
	 * @param chunkSize A chunk size.
	 */
	@Override
	public void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize)
	{
		PdfImageData obj = ValueConverter.coerce(parent, PdfImageData.class);
		if (obj == null)
			return;

		// The id is read before the version check. On any early return the object is neither
		// numbered nor registered.
		int id = reader.readTagged(file.getBlockSize());
		if (file.getVersion() < 500)
		{
			// Versions below 500 embed a whole bitmap file that starts with the bytes 'B','M'.
			if (reader.readByte() != 'B')
				return;
			if (reader.readByte() != 'M')
				return;

			int bitmapSize = reader.readInt();
			// Rewinds the two signature bytes and the 4-byte size, so the buffer read below starts
			// at 'B' and keeps the full header.
			reader.getSource().seek(-6, 1);

			// The declared size must be positive and fit in what is left of the source.
			if ((bitmapSize <= 0) || (bitmapSize > reader.remaining()))
				return;

			byte[] buffer = reader.readBytes(bitmapSize);
			if ((buffer.length == 0) || (bitmapSize != buffer.length))
				return;

			obj.setPixels(buffer);
		}
		else
		{
			// The header skipped before the bit depth grows with the version: 14, 46 or 50 bytes.
			if (file.getVersion() < 600)
				reader.getSource().seek(14, 1);
			else if (file.getVersion() < 700)
				reader.getSource().seek(46, 1);
			else
				reader.getSource().seek(50, 1);

			obj.setBitsPerComponent(reader.readInt());
			reader.getSource().seek(4, 1);
			obj.setWidth(reader.readInt());
			obj.setHeight(reader.readInt());
			reader.getSource().seek(4, 1);
			obj.setColorSpace(reader.readInt());
			reader.getSource().seek(4, 1);

			int pixelSize = reader.readInt();
			reader.getSource().seek(32, 1);

			// A palette follows only for colour spaces below 24 and bit depths other than 5 and 6.
			// It must still be read to advance past it.
			if ((obj.getColorSpace() < 24) && (obj.getBitsPerComponent() != 5) && (obj.getBitsPerComponent() != 6))
			{
				reader.getSource().seek(2, 1);
				short count = reader.readShort();

				// Clamps to whole 3-byte entries left in the source.
				if (count > (reader.remaining() / 3))
					count = (short)(reader.remaining() / 3);

				int[] palette = new int[count];
				for (int i = 0; i < count; i++)
				{
					// Entries are stored blue, green, red and packed as 0xRRGGBB; bytes 10 20 30
					// give 0x302010.
					int blue = reader.readByte() & 0xff;
					int green = reader.readByte() & 0xff;
					int red = reader.readByte() & 0xff;
					palette[i] = ((red << 16) | (green << 8) | blue);
				}
			}

			// Clamps to the bytes left. A zero or negative size leaves the pixels unset.
			if (pixelSize > reader.remaining())
				pixelSize = (int)reader.remaining();

			if (pixelSize > 0)
			{
				byte[] pixels = reader.readBytes(pixelSize);
				obj.setPixels(pixels);
			}
		}

		obj.setValue(id);
		// Registers the image under its id so other chunks can look it up.
		file.getLayout().getImageData().put(id, obj);
	}
}
