/*
 * Parses an IHDR chunk into a HeaderChunk, checking the fixed body size before reading any field.
 */
package a.a.a.x5.b.a.chunk2;

import xmp.error.XmpIoException;
import j2k.header.BigEndianStream;

final class HeaderChunk extends Chunk {
	// region Hooks
	@Override
	public final int type() {
		return 1229472850; // IHDR
	}

	@Override
	protected final app.chunk.Chunk parse(final BigEndianStream stream) {
		app.chunk.HeaderChunk result = new app.chunk.HeaderChunk();

		// The body must be 13 bytes, two four-byte ints plus five single bytes; any other length
		// throws XmpIoException.
		if (this.length != 13) {
			throw new XmpIoException("Corrupted image header.");
		}

		// The mask keeps the value unsigned, so a word of all one bits gives 4294967295 instead of
		// -1.
		result.setHeight(stream.readInt() & 0xFFFFFFFFL);
		result.setWidth(stream.readInt() & 0xFFFFFFFFL);
		result.setKind((byte) stream.readByte());
		result.setFlags(stream.readByte());
		result.setReserved1((byte) stream.readByte());
		result.setReserved2((byte) stream.readByte());
		result.setFormat((byte) stream.readByte());

		return result;
	}
	// endregion
}
