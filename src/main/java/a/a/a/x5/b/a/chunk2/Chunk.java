/*
 * Base for chunk readers: read() consumes the length and type words, hands the body to the
 * subclass parse() hook, then moves to the body's end and consumes four trailing bytes.
 * ChunkReader uses matches() to test a subclass's type code, and length is the state that read()
 * shares with parse().
 */
package a.a.a.x5.b.a.chunk2;

import app.imaging.ContentState;
import a.a.a.x5.b.a.convert.ValueConverter;
import j2k.header.BigEndianStream;
import a.a.a.x5.options.Toggle;

public abstract class Chunk {
	// region Properties
	protected int length;
	// endregion

	// region Hooks
	public abstract int type();

	protected abstract app.chunk.Chunk parse(BigEndianStream stream);

	// endregion

	// region Methods
	public app.chunk.Chunk read(final BigEndianStream stream, final ContentState parent) {
		Toggle requested = ValueConverter.coerce(parent, Toggle.class);

		this.length = stream.readInt();

		stream.readInt(); // chunk type
		// Computed after the type word is consumed, so it points just past the body: position 8
		// with length 13 gives 21.
		long nextPosition = stream.getPosition() + this.length;
		app.chunk.Chunk result;

		// A negative length, or a body reaching the stream end, is not parsed; one more int is
		// read and null is returned.
		if (this.length < 0 || nextPosition >= stream.getLength()) {
			this.isKnownType();

			stream.readInt();

			return null;
		}

		result = this.parse(stream);
		// Repositioning means a parse() that reads less, or nothing, still leaves the stream at
		// the body's end.
		stream.setPosition(nextPosition);

		// skip the four bytes that follow the chunk data
		stream.readInt();

		return result;
	}

	public boolean matches(final BigEndianStream stream) {
		stream.seek(4L, 1);
		return stream.readInt() == this.type();
	}
	// endregion

	// region Helpers
	// IHDR, IDAT, PLTE, IEND
	public boolean isKnownType() {
		return ((this.type() == 1229472850) || (this.type() == 1229209940)) ||
				(this.type() == 1347179589) || (this.type() == 1229278788);
	}
	// endregion
}
