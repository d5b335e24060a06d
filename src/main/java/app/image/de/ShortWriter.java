/*
 * Delegates to the owning Short16Base's readSample, which reads two bytes low first, and writes
 * the resulting 16-bit value to the short stream.
 */
package app.image.de;
import app.image.stream.ByteStream;
import app.image.stream.Converter.PixelPacker;
import app.image.stream.ShortStream;

/**
 * A pixel writer for Short16Base instances.
 */
final class ShortWriter implements PixelPacker {
	private Short16Base unlocker;

	ShortWriter(Short16Base unlocker) {
		this.unlocker = unlocker;
	}

	@Override public final void apply(ShortStream pixelFrame, ByteStream imageFrame) {
		pixelFrame.writeShort(unlocker.readSample(imageFrame));
	}
}
