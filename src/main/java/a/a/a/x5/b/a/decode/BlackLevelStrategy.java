package a.a.a.x5.b.a.decode;

import app.buffer.EncodeContext;

/** Reads bit-packed sensor rows (RawDecoders.decodePacked). */
final class BlackLevelStrategy extends DecodeMode {
	@Override
	public final void decode(final PipelineContext[] state, final EncodeContext[] tile, final FrameState[] image) {
		RawDecoders.decodePacked(state, tile, image);
	}
}
