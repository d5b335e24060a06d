/*
 * Routes the deflate DecodeMode to RawDecoders.decodeSlices, which either follows one slice
 * pointer or reads four interleaved slices.
 */
package a.a.a.x5.b.a.decode;

import app.buffer.EncodeContext;

final class DeflateStrategy extends DecodeMode {
	@Override
	public final void decode(final PipelineContext[] state, final EncodeContext[] tile, final FrameState[] image) {
		RawDecoders.decodeSlices(state, tile, image);
	}
}
