/*
 * Decodes, plays back and re-encodes a bitmap-drawing record that carries source and destination
 * rectangles, a constant alpha and an embedded bitmap. readData parses a 100-byte fixed part, then
 * loads the bitmap header and pixels from offsets inside the record. execute derives an
 * alpha-adjusted image once, caches it, and draws it through a transform that maps the source
 * rectangle onto the destination. The drawing happens inside a saved canvas state that has the
 * destination combined into its region. writeData emits the same layout, with the bitmap placed
 * directly after the fixed part.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.BufferedImage;
import java.io.IOException;
import metadata.reader.ReservedMarker;

final class ImageRecord2 extends DrawOp {
	private Rectangle bounds;
	private Rectangle destination;
    private Color background;
    private byte flagA;
    private byte flagB;
    private byte alpha;
    private byte mode;
	private int flags;
	private Rectangle srcBounds;
	private AffineTransform matrix;
	private BmpImage frame;
	
	/**
	 * Built on the first execute that finds a frame image and reused afterwards; when alpha is
	 * 0xff it is the frame's own image.
	 */
	private BufferedImage bitmap = null;
	
	public ImageRecord2() {}
	
	@Override
	public final int opcode() {
		return 114;
	}

	@Override
	public final void execute(VectorCanvas canvas, EmfMetafile metafile,
			int recNum) throws DecodeException {
		if (bitmap == null && frame.image != null) {
			// Mode 0 replaces every pixel's alpha with the constant; any other mode scales the
			// existing alpha. The shift leaves the byte's low 8 bits in the top byte, so
			// (byte)0x80 gives 0x80000000.
			if (mode == 0) {
				if (alpha == (byte)0xff) {
					bitmap = frame.image;
				} else {
					int w = frame.image.getWidth();
					int h = frame.image.getHeight();
					int[] pixels = new int[w * h];
					frame.image.getRGB(0, 0, w, h, pixels, 0, w);
					int alpha = this.alpha << 24;
					for (int i = 0, len = pixels.length; i < len; i++)
						pixels[i] = (pixels[i] & 0xffffff) | alpha;
					bitmap = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
					bitmap.setRGB(0, 0, w, h, pixels, 0, w);
				}
			} else {
				if (alpha == (byte)0xff) {
					bitmap = frame.image;
				} else {
					int w = frame.image.getWidth();
					int h = frame.image.getHeight();
					int[] pixels = new int[w * h];
					frame.image.getRGB(0, 0, w, h, pixels, 0, w);
					// Example: a constant of 0x80 gives 128/255 ≈ 0.502, so a pixel alpha of 200
					// becomes round(100.4) = 100.
					float alpha = (this.alpha & 0xff) / 255f;
					for (int i = 0, len = pixels.length; i < len; i++) {
						int a = (pixels[i] >>> 24);
						a = Math.round(a * alpha);
						pixels[i] = ((pixels[i] & 0xffffff) | (a << 24));
					}
					bitmap = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
					bitmap.setRGB(0, 0, w, h, pixels, 0, w);
				}
			}
		}
		
		if (bitmap != null) {
			// With source (10,0,100,50) and destination (0,0,200,100), the x scale is 2 and the x
			// offset is 0 - 2*10 = -20, so x 10 maps to 0 and x 110 maps to 200.
			AffineTransform drawingTransform = new AffineTransform(
					destination.getWidth() / (double)srcBounds.width, 0,
					0, destination.getHeight() / (double)srcBounds.height,
					destination.x - destination.getWidth() / (double)srcBounds.width * srcBounds.x,
					destination.y - destination.getHeight() / (double)srcBounds.height * srcBounds.y);
			try {
				// The inverse of the record matrix is applied to coordinates before the
				// source-to-destination mapping; a non-invertible matrix is skipped and the
				// mapping is used alone.
				AffineTransform invert = matrix.createInverse();
				drawingTransform.concatenate(invert);
			} catch (NoninvertibleTransformException e) {}
			// The saved state brackets the region change so that restoreState undoes it after
			// drawing.
			canvas.saveState();
			canvas.combineTransformedRegion(destination, 1);
		
			canvas.drawBitmap(bitmap, drawingTransform);


			canvas.restoreState(-1);
		}
		super.execute(canvas, metafile, recNum);
	}
	
	@Override
	protected final int dataSize() {
		// 100 is the fixed part that writeData emits before the bitmap.
		int size = 100;
		if(frame != null)
			size += frame.getSize();
		return size;
	}

	@Override
	public final int writeData(byte[] data, int curPos) {
		EmfParser.writeRectangle(data, curPos, bounds);
		curPos += 16;
	    EmfParser.writePoint(data, curPos, destination.getLocation());
	    curPos += 8;
	    EmfParser.writeSize(data, curPos, destination.getSize());
	    curPos += 8;
	    data[curPos++] = flagA;
	    data[curPos++] = flagB;
	    data[curPos++] = alpha;
	    data[curPos++] = mode;
        EmfParser.writePoint(data, curPos, srcBounds.getLocation());
        curPos += 8;
	    EmfParser.writeTransform(data, curPos, matrix);
	    curPos += 24;
	    EmfParser.writeColor(data, curPos, background);
	    curPos += 4;
	    EmfParser.writeInt(data, curPos, flags);
	    curPos += 4;

	    int frameOffset = 0;
		int frameLength = 0;
		int pixelOffset = 0;
		int pixelLength = 0;
	    int headerSize = 108; // record header (8) plus the fixed part (100)
		if(frame != null) {
			frameLength = frame.getPixelOffset();
			pixelLength = frame.getExtraLength();
			// The bitmap header sits right after the fixed part at offset 108, and the pixels
			// follow it; e.g. a 40-byte header puts the pixels at 148.
			pixelOffset = frameLength + headerSize;
			frameOffset = headerSize;
		}
		
		EmfParser.writeInt(data, curPos, frameOffset);
		curPos += 4;
		EmfParser.writeInt(data, curPos, frameLength);
		curPos += 4;
		EmfParser.writeInt(data, curPos, pixelOffset);
		curPos += 4;
		EmfParser.writeInt(data, curPos, pixelLength);
		curPos += 4;
	    EmfParser.writeSize(data, curPos, srcBounds.getSize());
	    curPos += 8;
	    if (frame != null)
			curPos = frame.writeTo(data, curPos);
		return curPos;
	}

	@Override
	public final void readData(byte[] data, int pos, int dataSize) throws DecodeException, IOException {
		int start = pos;
		bounds = EmfParser.readRectangle(data, pos);
		pos += 16;
		destination = new Rectangle(EmfParser.readPointInt(data, pos), EmfParser.readSize(data, pos + 8));
		pos += 16;
		flagA = data[pos++];
		flagB = data[pos++];
		alpha = data[pos++];
		mode = data[pos++];
		Point startingPoint = EmfParser.readPointInt(data, pos);
		pos += 8;
		matrix = EmfParser.readTransform(data, pos);
		pos += 24;
		background = EmfParser.readColor(data, pos);
		pos += 4;
		flags = EmfParser.readInt(data, pos);
		pos += 4;
		// offsets are counted from the record header, 8 bytes before the data
		int imageHeaderOffset = EmfParser.readInt(data, pos) - 8;
		pos += 4;
		int imageHeaderLength = EmfParser.readInt(data, pos);
		pos += 4;
		int imageBodyOffset = EmfParser.readInt(data, pos) - 8;
		pos += 4;
		int imageBodyLength = EmfParser.readInt(data, pos);
		pos += 4;
		ReservedMarker srcRectSize = EmfParser.readSize(data, pos);
		srcBounds = new Rectangle(startingPoint, srcRectSize);
		// Both ranges are checked before loading, so any range reaching past dataSize raises an
		// IOException before bitmap bytes are read.
		checkRange(imageHeaderOffset, imageHeaderLength, dataSize);
		checkRange(imageBodyOffset, imageBodyLength, dataSize);
        frame = new BmpImage();
        frame.loadFromBuffer(data, start + imageHeaderOffset, imageHeaderLength, start + imageBodyOffset, imageBodyLength);
	}

	private static void checkRange(int offset, int length, int dataSize) throws IOException {
		// A zero length is accepted with any offset; otherwise the offset must lie in [0, dataSize
		// - length], e.g. dataSize 200 with length 120 allows offsets 0 to 80, so 100 throws.
		// Subtracting instead of adding keeps offset + length from overflowing.
		if (length < 0 || (length > 0 && (offset < 0 || offset > dataSize - length)))
			throw new IOException("Bitmap data lies outside the record");
	}
}
