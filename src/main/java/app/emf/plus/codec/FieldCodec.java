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
		
		sr.readInt32();
		
		fs.setPattern(PathCodec.readPath(sr, true));
		return fs;
	}
	
	public static void write(PatternState state, BinaryWriter sw) {
		int olen = state.getPattern().getBytes().length;
		sw.writeInt32(olen);

		PathCodec.writePath(state.getPattern(), sw, true);	
	}
}
