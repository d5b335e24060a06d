/*
 * Fills a FrameBuffer parent from a map chunk and does nothing if the parent is not one. Before
 * version 600 it reads only the left and top coordinates and a tagged width, so right and bottom
 * stay 0.0 and no tiles are set. Later versions also read right and bottom, then a count of
 * entries, then the entries' coordinate pairs and their data bytes.
 */
package app.loader.chunk;

import app.graphics.model.Point2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.reader.binary.RiffFile;
import app.reader.binary.BinaryReader;
import app.render.buffer.FrameBuffer;
import pdf.cos.objects.PdfNode;
import app.io.files.Stream;

public class MapChunkReader extends ChunkReader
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
		FrameBuffer obj = ValueConverter.coerce(parent, FrameBuffer.class);
		if (obj == null)
			return;
		
		Stream stream = reader.getSource();

		double left = 0.0;
		double top = 0.0;
		double right = 0.0;
		double bottom = 0.0;
		int width = 0;
		if (file.getVersion() < 600)
		{
			left = reader.readCoordinate(file.getBlockSize());
			top = reader.readCoordinate(file.getBlockSize());
			if (file.getVersion() < 400)
				stream.seek(2, 1);

			stream.seek(8, 1);
			width = reader.readTagged(file.getBlockSize());
			stream.seek(20, 1);
		}
		else
		{
			left = reader.readCoordinate(file.getBlockSize());
			top = reader.readCoordinate(file.getBlockSize());
			right = reader.readCoordinate(file.getBlockSize());
			bottom = reader.readCoordinate(file.getBlockSize());

			stream.seek(16, 1);
			stream.seek(16, 1);
			width = reader.readTagged(file.getBlockSize());

			// Version 800 skips 12 bytes here, and version 900 or later skips 20.
			if (file.getVersion() < 800)
				stream.seek(8, 1);
			else
				stream.seek(file.getVersion() < 900 ? 12 : 20, 1);

			short count = reader.readShort();
			stream.seek(2, 1);

            // Each entry costs two coordinates of 2 or 4 bytes plus one data byte, so 5 bytes when
            // the block size is 16 and 9 otherwise.
            short stride = (short)(file.getBlockSize() == 16 ? 2 : 4);
			stride = (short)(2 * stride + 1);
			// Caps count by the bytes left, so a bad count cannot overrun the stream; 100 bytes
			// left at stride 9 allows 11 entries.
			if (count > (reader.remaining() / stride))
				count = (short)(reader.remaining() / stride);

			Point2[] tiles = (Point2[])SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(Point2.class), count));
			byte[] data = new byte[count];

			for (int i = 0; i < count; i++)
				tiles[i] = new Point2(reader.readCoordinate(file.getBlockSize()), reader.readCoordinate(file.getBlockSize()));

			// Every coordinate pair comes first and the data bytes follow, so the two loops keep
			// that order.
			for (int i = 0; i < count; i++)
				data[i] = reader.readByte();

			obj.setTiles(tiles);
			obj.setData(data);
		}

		obj.setWidth(width);
		obj.setFirst(new Point2(left, top));
		obj.setSecond(new Point2(right, bottom));
	}
}
