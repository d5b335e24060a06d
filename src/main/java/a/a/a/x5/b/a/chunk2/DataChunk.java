/*
 * Turns an IDAT chunk into a BinaryDataChunk that records where its body starts and how long it
 * is, without copying the bytes.
 */
package a.a.a.x5.b.a.chunk2;

import j2k.header.BigEndianStream;

final class DataChunk extends Chunk {
	// region Hooks
	@Override
	public final int type() {
		return 1229209940; // IDAT
	}

	@Override
	protected final app.chunk.Chunk parse(final BigEndianStream stream) {
		app.chunk.BinaryDataChunk result = new app.chunk.BinaryDataChunk();

		// The position comes from the underlying stream, so the offset is the body's first byte in
		// that stream.
		result.setOffset(stream.getStream().getPosition());
		result.setStream(stream.getStream());
		result.setCount(this.length);

		return result;
	}
	// endregion
}
