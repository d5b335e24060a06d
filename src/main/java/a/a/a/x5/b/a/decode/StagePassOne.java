/*
 * DecodeMode subclass whose execute passes all three arrays unchanged to RawDecoders.decodeStrips.
 */
package a.a.a.x5.b.a.decode;

import app.buffer.EncodeContext;

final class StagePassOne extends DecodeMode {
	
	@Override
	public final void execute(PipelineContext[] geometry, EncodeContext[] textures, FrameState[] frame) {
		RawDecoders.decodeStrips(geometry, textures, frame);
	}
}
