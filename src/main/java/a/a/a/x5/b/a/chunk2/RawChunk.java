/*
 * Reads the whole body of a tRNS chunk, length bytes, into a RawDataChunk without interpreting it.
 */
package a.a.a.x5.b.a.chunk2;

import j2k.header.BigEndianStream;

final class RawChunk extends Chunk {
	// region Hooks
	@Override
	public final int type() {
		return 1951551059; // tRNS
	}

	@Override
	protected final app.chunk.Chunk parse(final BigEndianStream stream) {
		app.chunk.RawDataChunk result = new app.chunk.RawDataChunk();

		// The array is sized from length, so an empty body gives an empty array.
		result.setData(new byte[this.length]);
		stream.read(result.getData(), 0, result.getData().length);

		return result;
	}
	// endregion
}
