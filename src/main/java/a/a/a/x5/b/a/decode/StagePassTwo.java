/*
 * DecodeMode subclass whose execute passes all three arrays unchanged to
 * RawDecoders.applyBlackLevels.
 */
package a.a.a.x5.b.a.decode;

import app.buffer.EncodeContext;

final class StagePassTwo extends DecodeMode {
	
	@Override
	public final void execute(PipelineContext[] geometry, EncodeContext[] textures, FrameState[] frame) {
		RawDecoders.applyBlackLevels(geometry, textures, frame);
	}
}
