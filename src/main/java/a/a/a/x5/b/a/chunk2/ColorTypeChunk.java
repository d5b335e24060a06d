/*
 * Parses a bKGD chunk whose shape is chosen by its body length: one byte, one short, or three
 * shorts.
 */
package a.a.a.x5.b.a.chunk2;

import app.convert.ImageFormatException;
import j2k.header.BigEndianStream;

final class ColorTypeChunk extends Chunk {
	// region Hooks
	@Override
	public final int type() {
		return 1649100612; // bKGD
	}

	@Override
	protected final app.chunk.Chunk parse(final BigEndianStream stream) {
		app.chunk.IntValueChunk result;

		// Any length other than 1, 2 or 6 throws ImageFormatException.
		switch (this.length) {
			case 1 -> {
				app.chunk.ByteValueChunk byteResult = new app.chunk.ByteValueChunk();
				result = byteResult;
				byteResult.setValue(stream.readByte());
			}

			case 2 -> {
				app.chunk.WordChunk wordRes = new app.chunk.WordChunk();
				result = wordRes;
				wordRes.setValue(stream.readShort());
			}

			case 6 -> {
				app.chunk.ShortValueChunk shortRes = new app.chunk.ShortValueChunk();
				result = shortRes;

				int r = (stream.readShort() & 0xFFFF);
				int g = (stream.readShort() & 0xFFFF);
				int b = (stream.readShort() & 0xFFFF);

				// Packs an opaque color: r=0x12, g=0x34 and b=0x56 give 0xFF123456, with each
				// component first masked to 0..65535.
				shortRes.setValue(((0xFF << 24) | (r << 16) | (g << 8) | b));
			}

			default -> throw new ImageFormatException("Corrupt chunk.");
		}

		return result;
	}
	// endregion
}
