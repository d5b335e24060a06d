/*
 * Parses a cHRM chunk body into a ColorMatrixChunk by reading four pairs of big-endian ints, each
 * pair wrapped as an IntPoint.
 */
package a.a.a.x5.b.a.chunk2;

import app.imaging.IntPoint;
import j2k.header.BigEndianStream;

final class ChromaticityChunk extends Chunk {
	// region Hooks
	@Override
	public final int type() {
		return 1665684045; // cHRM
	}

	@Override
	protected final app.chunk.Chunk parse(final BigEndianStream stream) {
		app.chunk.ColorMatrixChunk result = new app.chunk.ColorMatrixChunk();

		// The pairs go to readD, readC, readB and readA in that order, so the first two ints in
		// the body become the first point.
		result.readD(new IntPoint(stream.readInt(), stream.readInt()));
		result.readC(new IntPoint(stream.readInt(), stream.readInt()));
		result.readB(new IntPoint(stream.readInt(), stream.readInt()));
		result.readA(new IntPoint(stream.readInt(), stream.readInt()));

		return result;
	}
	// endregion
}
