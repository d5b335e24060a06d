/*
 * Serializes a bitmap as an uncompressed 32-bit BMP stream: a file header, a 40-byte info header,
 * then pixel rows. Both headers are value holders whose constructors fix most fields. Their fields
 * are written in order through a Header wrapper around a DataOutputStream.
 */
package a.a.a.x5.c.a.bitmap;

import android.graphics.Bitmap;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class BitmapWriter
{
	private static final int[] PIXELS_PER_METER = { 2835, 2835 };
	private Bitmap bitmap;

	public BitmapWriter(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void writeTo(OutputStream stream) throws IOException {
		// Pixel data takes four bytes per pixel and starts after the 54 header bytes, so a 2 x 2
		// bitmap gives a file size of 70.
		int rawDataSize = bitmap.getWidth() * 4 * bitmap.getHeight();

		int size = rawDataSize + 54;

		int offset = 54;

		FileHeader fh = new FileHeader("BM", size, (short)0, (short)0, offset);

		DataOutputStream dstream = new DataOutputStream(stream);

		Header iostream = new Header(dstream);

		iostream.writeString(fh.signature);

		iostream.writeInt(fh.fileSize);

		iostream.writeShort(fh.reserved1);
		iostream.writeShort(fh.reserved2);

		iostream.writeInt(fh.dataOffset);

		int headerSize = 40;

		int[] dimensions = { bitmap.getWidth(), bitmap.getHeight() };

		short planes = 1;
		short bitsPerPixel = 32;
		int compressionType = 0;

		int imageSize = 0;

		imageSize = bitmap.getWidth() * bitmap.getHeight();

		int colorsInPalette = 0;

		int importantColors = 0;

		InfoHeader ih = new InfoHeader(headerSize, dimensions, planes, bitsPerPixel, compressionType, imageSize, PIXELS_PER_METER, colorsInPalette, importantColors);
		// A failure while writing the info header is printed and swallowed, and the pixel rows are
		// still written.
		try
		{
			iostream.writeInt(ih.size);
			iostream.writeInt(ih.dimensions[0]);
			iostream.writeInt(ih.dimensions[1]);

			iostream.writeShort(ih.planes);
			iostream.writeShort(ih.bitsPerPixel);
			iostream.writeInt(ih.compression);
			iostream.writeInt(ih.imageSize);
			iostream.writeInt(ih.resolution[0]);
			iostream.writeInt(ih.resolution[1]);
			iostream.writeInt(ih.colorsUsed);
			iostream.writeInt(ih.colorsImportant);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Rows are written bottom-up with each pixel's bytes reversed.
		int rowLength = bitmap.getWidth();
		int[] rowBuffer = new int[rowLength];
		// Each pixel 0xAARRGGBB is reversed to 0xBBGGRRAA, and the ByteBuffer, big-endian by
		// default, emits it as B, G, R, A bytes.
		for (int y = bitmap.getHeight() - 1; y >= 0; y--)
		{
			bitmap.getPixels(rowBuffer, 0, rowLength, 0, y, rowLength, 1);
			for (int i = 0; i < rowLength; i++)
			{
				rowBuffer[i] = FileHeader.reverseBytes(rowBuffer[i]);
			}
			ByteBuffer bb = ByteBuffer.allocate(rowLength << 2);
			bb.asIntBuffer().put(rowBuffer);
			
			iostream.writeBytes(bb.array());
		}

	}

	static final class InfoHeader
	{
		public int size = 40;
		public int[] dimensions;
		public short planes;
		public short bitsPerPixel;
		public int compression;
		public int imageSize;
		public int[] resolution;
		public int colorsUsed;
		public int colorsImportant;

		/**
		 * Ignores the planes, bits per pixel, compression and color-count arguments and fixes them
		 * to 1, 32, 0 and 0. An imageSize of 0, as from a zero-width bitmap, throws a
		 * NullPointerException.
		 */
		public InfoHeader(int headerSize, int[] dimensions, short planes, short bitsPerPixel, int compressionType, int imageSize, int[] pixelsPerMeter, int colorsInPalette, int importantColors)
		{
			this.dimensions = dimensions;
			this.planes = 1;
			this.bitsPerPixel = 32;
			this.compression = 0;
			this.imageSize = imageSize;
			this.resolution = pixelsPerMeter;
			this.colorsUsed = 0;
			this.colorsImportant = 0;

			if (imageSize == 0)
				throw null;
		}
	}

	class FileHeader
	{
		public String signature;
		public int fileSize;
		public short reserved1;
		public short reserved2;
		public int dataOffset;

		/**
		 * The reserved fields are fixed to 0 and dataOffset to 54, whatever is passed.
		 */
		public FileHeader(String signature, int fileSize, short reserved1, short reserved2, int dataOffset) {
			this.signature = signature;
			this.fileSize = fileSize;
			this.reserved1 = 0;
			this.reserved2 = 0;
			this.dataOffset = 54;
		}
		/**
		 * Swaps the byte order: 0x11223344 becomes 0x44332211.
		 */
		public static int reverseBytes(int i) {
			byte[] b = { (byte)i, (byte)(i >> 8), (byte)(i >> 16), (byte)(i >>> 24) };

			return (b[3] & 0xFF) + ((b[2] & 0xFF) << 8) + ((b[1] & 0xFF) << 16) + ((b[0] & 0xFF) << 24);
		}
	}
}
