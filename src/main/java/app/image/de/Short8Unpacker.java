/*
 * Reads eight bytes as four little-endian 16-bit values and writes them as shorts, with the first
 * three reversed and the fourth kept last.
 */
package app.image.de;
import app.image.stream.ByteStream;
import app.image.stream.Converter.PixelPacker;
import app.image.stream.ShortStream;

/**
 * Converts 8-byte samples to four shorts.
 */
final class Short8Unpacker implements PixelPacker {
	Short8Unpacker(Cmyk16Base unlocker) {}

	@Override public final void apply(ShortStream pixelFrame, ByteStream imageFrame) {
		int b0 = imageFrame.readByte() & 0xff;
		int b1 = imageFrame.readByte() & 0xff;
		int b2 = imageFrame.readByte() & 0xff;
		int b3 = imageFrame.readByte() & 0xff;
		int b4 = imageFrame.readByte() & 0xff;
		int b5 = imageFrame.readByte() & 0xff;
		int b6 = imageFrame.readByte() & 0xff;
		int b7 = imageFrame.readByte() & 0xff;

		// For example, bytes 01 00 02 00 03 00 04 00 yield the shorts 3, 2, 1, 4.
		pixelFrame.writeShort((b5 << 8) | b4);
		pixelFrame.writeShort((b3 << 8) | b2);
		pixelFrame.writeShort(b0 | (b1 << 8));
		pixelFrame.writeShort((b7 << 8) | b6);
	}
}
