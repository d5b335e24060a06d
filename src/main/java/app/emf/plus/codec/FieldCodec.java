/*
 * Stores a PatternState's pattern as a byte-length int32 followed by the path that PathCodec
 * writes with its flag set to true.
 */
package app.emf.plus.codec;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.model.PatternState;

/**
 * Codec that stores the path
 */
public final class FieldCodec {

	public static PatternState read(BinaryReader sr) {
		PatternState fs = new PatternState();
		
		// The length prefix is discarded, so PathCodec's reader must consume exactly the path
		// bytes for the stream to stay aligned.
		sr.readInt32();
		
		fs.setPattern(PathCodec.readPath(sr, true));
		return fs;
	}
	
	public static void write(PatternState state, BinaryWriter sw) {
		// The path's byte length comes first, so the path is written to a buffer to measure it.
		app.io.files.ByteArraySource buffer = new app.io.files.ByteArraySource();
		try {
			PathCodec.writePath(state.getPattern(), new BinaryWriter(buffer), true);
			byte[] bytes = buffer.toByteArray();
			sw.writeInt32(bytes.length);
			sw.writeBytes(bytes);
		} finally {
			buffer.dispose();
		}
	}
}
