/*
 * Handles zTXt by returning an empty StringPairChunk without reading the body; the base read()
 * then moves past the body.
 */
package a.a.a.x5.b.a.chunk2;

import j2k.header.BigEndianStream;

final class CompressedTextChunk extends Chunk {
	// region Hooks
	@Override
	public final int type() {
		return 2052348020; // zTXt
	}

	@Override
	final protected app.chunk.Chunk parse(final BigEndianStream stream) {
		app.chunk.StringPairChunk result = new app.chunk.StringPairChunk();

		return result;
	}
	// endregion
}
