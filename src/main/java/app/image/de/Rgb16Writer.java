/*
 * Takes one pixel of three 16-bit values from a short stream and writes it as six little-endian
 * bytes, last value first.
 */
package app.image.de;
import app.image.stream.ByteStream;
import app.image.stream.Converter.PixelPacker;
import app.image.stream.ShortStream;

/**
 * Writes three 16-bit samples as six bytes in reverse order, low byte first.
 */
final class Rgb16Writer implements PixelPacker {
	Rgb16Writer(TwoBitTripleEncoder unlocker) {}

	@Override public final void apply(ShortStream pixelFrame, ByteStream imageFrame) {
		int R0 = pixelFrame.readShort();
		int G1 = pixelFrame.readShort();
		int B2 = pixelFrame.readShort();

		// With values 0x1122, 0x3344 and 0x5566, the bytes written are 66 55 44 33 22 11.
		imageFrame.writeByte((byte)B2);
		imageFrame.writeByte((byte)(B2 >> 8));
		imageFrame.writeByte((byte)G1);
		imageFrame.writeByte((byte)(G1 >> 8));
		imageFrame.writeByte((byte)R0);
		imageFrame.writeByte((byte)(R0 >> 8));
	}
}
