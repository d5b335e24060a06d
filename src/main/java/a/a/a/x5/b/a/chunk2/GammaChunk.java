/*
 * Parses a gAMA chunk by reading its single four-byte big-endian value into an IntChunk.
 */
package a.a.a.x5.b.a.chunk2;

import j2k.header.BigEndianStream;

final class GammaChunk extends Chunk {
	// region Hooks
	@Override
	public final int type() {
		return 1732332865; // gAMA
	}

	@Override
	protected final app.chunk.Chunk parse(final BigEndianStream stream) {
		app.chunk.IntChunk result = new app.chunk.IntChunk();

		result.setValue(stream.readInt());

		return result;
	}
	// endregion
}
