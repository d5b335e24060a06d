/*
 * Routes the lossy DNG DecodeMode to RawDecoders.loadLossyDng, passing all three holder arrays
 * through unchanged.
 */
package a.a.a.x5.b.a.decode;

import app.buffer.EncodeContext;

final class LossyDngStrategy extends DecodeMode {
	@Override
	public final void decode(final PipelineContext[] state, final EncodeContext[] tile, final FrameState[] image) {
		RawDecoders.loadLossyDng(state, tile, image);
	}
}
