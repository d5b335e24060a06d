/*
 * Parses an hIST chunk into an IntArrayChunk holding one entry for each two-byte value.
 */
package a.a.a.x5.b.a.chunk2;

import j2k.header.BigEndianStream;

final class ShortArrayChunk extends Chunk {
	// region Hooks
	@Override
	public final int type() {
		return 1749635924; // hIST
	}

	@Override
	protected final app.chunk.Chunk parse(final BigEndianStream stream) {
		app.chunk.IntArrayChunk result = new app.chunk.IntArrayChunk();

		// Odd lengths round down: length 7 gives three values, and read() skips the leftover byte.
		result.setValues(new int[this.length / 2]);

		for (int i = 0; i < this.length / 2; i++) {
			result.getValues()[i] = stream.readShort();
		}

		return result;
	}
	// endregion
}
