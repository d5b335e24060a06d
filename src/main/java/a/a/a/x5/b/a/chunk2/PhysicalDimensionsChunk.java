/*
 * Parses a pHYs chunk into a TripleIntChunk from two four-byte ints followed by one byte, nine
 * bytes in all.
 */
package a.a.a.x5.b.a.chunk2;

import j2k.header.BigEndianStream;

final class PhysicalDimensionsChunk extends Chunk {
	// region Hooks
	@Override
	public final int type() {
		return 1883789683; // pHYs
	}

	@Override
	protected final app.chunk.Chunk parse(final BigEndianStream stream) {
		app.chunk.TripleIntChunk result = new app.chunk.TripleIntChunk();

		result.setFirst(stream.readInt());
		result.setSecond(stream.readInt());
		result.setThird(stream.readByte());

		return result;
	}
	// endregion
}
