/*
 * Reads six bytes as three little-endian 16-bit values and writes them as shorts, last value
 * first.
 */
package app.image.de;
import app.image.stream.ByteStream;
import app.image.stream.Converter.PixelPacker;
import app.image.stream.ShortStream;

/**
 * Converts RGB48 samples to three shorts in reverse channel order.
 */
final class Short5Unpacker implements PixelPacker {
	Short5Unpacker(Rgb48Decoder unlocker) {}

	@Override public final void apply(ShortStream pixelFrame, ByteStream imageFrame) {
		int r0 = imageFrame.readByte() & 0xff;
		int r1 = imageFrame.readByte() & 0xff;
		int g0 = imageFrame.readByte() & 0xff;
		int g1 = imageFrame.readByte() & 0xff;
		int b0 = imageFrame.readByte() & 0xff;

		// The sixth byte is read inline here, so it becomes the high byte of the first short
		// written.
		pixelFrame.writeShort(((imageFrame.readByte() & 0xff) << 8) | b0);
		pixelFrame.writeShort((g1 << 8) | g0);
		pixelFrame.writeShort(r0 | (r1 << 8));
	}
}
