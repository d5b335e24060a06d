/*
 * Parses a tEXt chunk into a StringPairChunk by splitting its body at the first zero byte and
 * decoding both sides.
 */
package a.a.a.x5.b.a.chunk2;

import app.text.buffer.Encoding;
import j2k.header.BigEndianStream;

final class TextChunk extends Chunk {
	// region Hooks
	@Override
	public final int type() {
		return 1950701684; // tEXt
	}

	@Override
	protected final app.chunk.Chunk parse(final BigEndianStream stream) {
		app.chunk.StringPairChunk result = new app.chunk.StringPairChunk();
		int length = this.length;

		byte[] content = new byte[length];
		stream.read(content, 0, content.length);

		int n = 0;

		// the two texts are separated by a zero byte
		while ((n < length) && (content[n] != 0))
			n++;

		// Bytes before the zero go to Text2 and bytes after it go to Text1; for "Key", a zero byte
		// and "Val" (length 7), n is 3 and Text1 starts at offset 4 with count 3.
		result.setText2(Encoding.getInstance().decode(content, 0, n));
		result.setText1(Encoding.getInstance().decode(content, (n + 1), (length - n - 1)));

		return result;
	}
	// endregion
}
