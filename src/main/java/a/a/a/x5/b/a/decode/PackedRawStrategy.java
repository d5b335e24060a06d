/*
 * Routes the packed DecodeMode to RawDecoders.decodeRaw16, which decodes row by row and hands each
 * row to RowWriter.
 */
package a.a.a.x5.b.a.decode;

import app.buffer.EncodeContext;

final class PackedRawStrategy extends DecodeMode {
	@Override
	public final void decode(final PipelineContext[] state, final EncodeContext[] tile, final FrameState[] image) {
		RawDecoders.decodeRaw16(state, tile, image);
	}
}
