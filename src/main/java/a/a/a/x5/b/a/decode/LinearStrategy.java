/*
 * Routes the linear DecodeMode to RawDecoders.unpackRawData, which reads, shifts and range-checks
 * the samples in the RawImage vector.
 */
package a.a.a.x5.b.a.decode;

import app.buffer.EncodeContext;

final class LinearStrategy extends DecodeMode {
	@Override
	public final void decode(final PipelineContext[] state, final EncodeContext[] tile, final FrameState[] image) {
		RawDecoders.unpackRawData(state, tile, image);
	}
}
