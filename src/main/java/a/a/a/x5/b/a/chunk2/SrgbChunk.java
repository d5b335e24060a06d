/*
 * Recognizes an sRGB chunk, but parse() yields null, so read() returns null after moving past the
 * body.
 */
package a.a.a.x5.b.a.chunk2;

import j2k.header.BigEndianStream;

final class SrgbChunk extends Chunk {
	// region Hooks
	@Override
	public final int type() {
		return 1933723988; // sRGB
	}

	@Override
	protected final app.chunk.Chunk parse(final BigEndianStream stream) {
		return null;
	}
	// endregion
}
