package svg.image;

import app.state.SvgRenderState;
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
		public final void attach(final SvgRenderState region){
			// Fields are copied out, begin and end run on the region, the codec edits the copy,
			// and every field is written back, so unchanged values are restored as they were.
			final ImageOptions cmdRegion = new ImageOptions();
			cmdRegion.setSource(region.getSource());
			cmdRegion.setEnabled(region.isEnabled());
			cmdRegion.setTitle(region.getTitle());
			cmdRegion.setCount(region.getCount());
			region.begin();
			region.end();
			delegate.configure(cmdRegion);
			region.setSource(cmdRegion.getSource());
			region.setEnabled(cmdRegion.isEnabled());
			region.setTitle(cmdRegion.getTitle());
			region.setCount(cmdRegion.getCount());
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
