package svg.image;

import app.decoding.DecoderSettings;
import app.text.TextDecoder;
import app.text.buffer.Encoding;

public class SvgCodecAdapter implements SvgCodec{
	/**
	 * Adapts an SvgCodec to TextDecoder by forwarding each call.
	 */
	static final class DelegatingSvgCodec implements TextDecoder{
		private SvgCodec delegate;
		DelegatingSvgCodec(final SvgCodec delegate){
			this.delegate = delegate;
		}
		@Override
		public final String decodeString(final byte[] data, final String baseUrl){
			return delegate.decode(data, baseUrl);
		}
		@Override
		public final void attach(final DecoderSettings region){
			// Fields are copied out, the font path and input are read, the codec edits the copy,
			// and every field is written back, so unchanged values are restored as they were.
			final ImageOptions cmdRegion = new ImageOptions();
			cmdRegion.setSource(region.getOutput());
			cmdRegion.setEnabled(region.isOutputOwned());
			cmdRegion.setTitle(region.getDataUri());
			cmdRegion.setCount(region.getKind());
			region.getFontPath();
			region.getInput();
			delegate.configure(cmdRegion);
			region.setOutput(cmdRegion.getSource());
			region.setOutputOwned(cmdRegion.isEnabled());
			region.setDataUri(cmdRegion.getTitle());
			region.setKind(cmdRegion.getCount());
		}
		@Override
		public final String decodeWithOffset(
			final byte[] data,
			final int length,
			final String baseUrl,
			final boolean[] trimStart){
			return delegate.decodeWithFlags(data, length, baseUrl, trimStart);
		}
	}
	public static TextDecoder adapt(final SvgCodec delegate){
		return new DelegatingSvgCodec(delegate);
	}
	@Override
	public void configure(final ImageOptions source){
		// The default resets only the count to 0; other fields are kept.
		source.setCount(0);
	}
	@Override
	public String decode(final byte[] data, final String baseUrl){
		// baseUrl is ignored; bytes are decoded with the default encoding.
		return Encoding.getDefault().decode(data);
	}
	// The default codec has no implementation for this operation.
	@Override
	public String decodeWithFlags(
		final byte[] data,
		final int length,
		final String baseUrl,
		final boolean[] inferredLayers){
		throw new UnsupportedOperationException();
	}
}
