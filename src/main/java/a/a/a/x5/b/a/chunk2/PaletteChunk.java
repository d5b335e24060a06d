/*
 * Parses a PLTE chunk into an IndexedPalette of opaque ARGB ints, one for each three-byte entry.
 */
package a.a.a.x5.b.a.chunk2;

import xmp.error.XmpIoException;
import app.convert.ImageFormatException;
import app.imaging.IndexedPalette;
import j2k.header.BigEndianStream;

final class PaletteChunk extends Chunk {
	// region Hooks
	@Override
	public final int type() {
		return 1347179589; // PLTE
	}

	@Override
	protected final app.chunk.Chunk parse(final BigEndianStream stream) {
		// The length must be a multiple of three; a length of zero gives an empty palette.
		if ((this.length % 3) != 0)
			throw new XmpIoException("Corrupted palette segment.");

		int[] colors = new int[this.length / 3];
		byte[] bytes = new byte[this.length];
		int n = 0;

		// A short read throws rather than leaving zeros in the palette.
		if (stream.read(bytes, 0, this.length) < this.length)
			throw new ImageFormatException("Corrupted stream");

		// each entry is an opaque RGB triple
		for (int i = 0; i < this.length; i += 3) {
			// Adding 256 and then masking makes each byte unsigned, so bytes 0x10, 0x20 and 0xF0
			// become 0xFF1020F0.
			colors[n++] = (0xFF << 24) |
					(((bytes[i + 0] + 256) & 0xFF) << 16) |
					(((bytes[i + 1] + 256) & 0xFF) << 8) |
					((bytes[i + 2] + 256) & 0xFF);
		}

		return new app.chunk.PaletteChunk(new IndexedPalette(colors));
	}
	// endregion
}
