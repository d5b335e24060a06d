/*
 * Parses an iTXt chunk into an XmpChunk only when its first 17 bytes match the expected keyword;
 * any other iTXt chunk gives null.
 */
package a.a.a.x5.b.a.chunk2;

import app.codec.StreamCodec;
import app.text.buffer.Encoding;
import j2k.header.BigEndianStream;
import app.io.files.ByteArraySource;
import app.io.files.Stream;

public class XmpChunk extends Chunk {
	// region Hooks
	@Override
	public int type() {
		return 1767135348; // iTXt
	}

	@Override
	final protected app.chunk.Chunk parse(final BigEndianStream stream) {
		StreamCodec codec = new StreamCodec(Encoding.getInstance());
		int length = this.length;
		byte[] data = new byte[length];

		stream.read(data, 0, data.length);

		Stream source = new ByteArraySource(data);

		app.chunk.XmpChunk result = null;

		try {
			String keyword = codec.readString(source, 17);
			if (!"XML:com.adobe.xmp".equals(keyword))
				return null;

			result = new app.chunk.XmpChunk();
			// Skips one byte after the keyword, then reads the compression byte and the method
			// byte.
			codec.readBytes(source, 1);

			byte compressed = codec.readBytes(source, 1)[0];
			result.setCompression(compressed);

			byte method = codec.readBytes(source, 1)[0];
			result.setMethod(method);

			codec.readBytes(source, 2);
			// The 17 keyword bytes plus the 1+1+1+2 single and skipped bytes make up the 22
			// subtracted; the rest is read as text and stored via setKeyword.
			String content = codec.readString(source, length - 17 - 5);
			result.setKeyword(content);
		} finally {
			source.dispose();
		}

		return result;
	}
	// endregion
}
