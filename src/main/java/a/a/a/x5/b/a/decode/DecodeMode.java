package a.a.a.x5.b.a.decode;

import app.buffer.EncodeContext;

/**
 * One way of reading a raw image's sensor data (see RawDecoders' strategies); FrameState keeps the
 * one picked for the file. A strategy overrides decode or execute (the two names of the one step).
 */
public abstract class DecodeMode {

	public void decode(PipelineContext[] state, EncodeContext[] tile, FrameState[] image) {
		execute(state, tile, image);
	}

	public void execute(PipelineContext[] state, EncodeContext[] tile, FrameState[] image) {
		decode(state, tile, image);
	}
}
