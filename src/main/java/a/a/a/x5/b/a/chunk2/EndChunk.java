/*
 * Checks an IEND chunk: its body must be empty, and the result is an EmptyChunk.
 */
package a.a.a.x5.b.a.chunk2;

import app.convert.ImageFormatException;
import j2k.header.BigEndianStream;

final class EndChunk extends Chunk {
	// region Hooks
	@Override
	public final int type() {
		return 1229278788; // IEND
	}

	@Override
	protected final app.chunk.Chunk parse(final BigEndianStream stream) {
		// Any nonzero length throws ImageFormatException.
		if (this.length != 0) {
			throw new ImageFormatException("Invalid end of image marker.");
		}

		return new app.chunk.EmptyChunk();
	}
	// endregion
}
