package app.image.de;
import app.image.stream.ByteStream;
import bitmap.codec.LockRegion;
import app.image.stream.Converter.PixelPacker;
import app.pdf.graphics.ColorInfo;

import a.a.a.x5.b.a.paint.Bits;
import a.a.a.x5.b.a.paint.Bitmap2;

/**
 * An unlocker to read samples in RGB48 format.
 */
public class Rgb48Decoder extends DirectEncoder {
	/**
	 * Initializes a new instance of the Rgb48Decoder class.
	 * @param image A image that is copied.
	 * @param sourceRegion A region of the image to be copied.
	 * @param csu The color information.
	 */
	public Rgb48Decoder(Bitmap2 image, LockRegion sourceRegion, ColorInfo csu) {
		super(image, sourceRegion, csu);
	}

	@Override protected final int readSample(ByteStream imageData) {
		int r0 = (int)imageData.readByte() & 0xff;
		int r1 = (int)imageData.readByte() & 0xff;
		int g0 = (int)imageData.readByte() & 0xff;
		int g1 = (int)imageData.readByte() & 0xff;
		int b0 = (int)imageData.readByte() & 0xff;
		int b1 = (int)imageData.readByte() & 0xff;

		// Each channel is a little-endian 16-bit value reduced to one byte.
		r0 = (Bits.reduceToByte(r0 | (r1 << 8)) & 0xff);
		g0 = (Bits.reduceToByte(g0 | (g1 << 8)) & 0xff);
		b0 = (Bits.reduceToByte(b0 | (b1 << 8)) & 0xff);

		// Red goes to the low byte and blue to bits 16 to 23, with opaque alpha.
		return 0xff000000 | (b0 << 16) | (g0 << 8) | r0;
	}

	@Override protected final PixelPacker createPacker() {return new Short5Unpacker(this);}
}
