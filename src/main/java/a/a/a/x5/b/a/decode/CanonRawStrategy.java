/*
 * Routes the Canon raw DecodeMode to RawDecoders.loadCanonRaw, passing all three holder arrays
 * through unchanged.
 */
package a.a.a.x5.b.a.decode;

import app.buffer.EncodeContext;

final class CanonRawStrategy extends DecodeMode {
	@Override
	public final void decode(final PipelineContext[] state, final EncodeContext[] tile, final FrameState[] image) {
		RawDecoders.loadCanonRaw(state, tile, image);
	}
}
