/*
 * Applies a subclass's per-channel blend pixel by pixel over the area the source and destination
 * share. Each side's colour model converts its pixels to and from ARGB.
 */
package app.render2;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * A separable blend mode, which AWT lacks: each colour channel of the result is blend(source,
 * destination) on 0..255 values, laid over the destination by the source's alpha.
 */
abstract class BlendComposite implements Composite {

	protected abstract int blend(int src, int dst);

	@Override
	public CompositeContext createContext(final ColorModel srcColorModel, final ColorModel dstColorModel, RenderingHints hints) {
		return new CompositeContext() {
			@Override
			public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
				// Only the overlap of the two rasters is read and written.
				int w = Math.min(src.getWidth(), dstIn.getWidth());
				int h = Math.min(src.getHeight(), dstIn.getHeight());
				// The element arrays are reused from one pixel to the next.
				Object sp = null, dp = null;
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						sp = src.getDataElements(x, y, sp);
						dp = dstIn.getDataElements(x, y, dp);
						int s = srcColorModel.getRGB(sp);
						int d = dstColorModel.getRGB(dp);
						int sa = s >>> 24, da = d >>> 24;
						// Example: source alpha 128 over destination alpha 255 gives 128 + 255 ×
						// 127 / 255 = 255.
						int a = sa + da * (255 - sa) / 255;
						int rgb = 0;
						for (int shift = 16; shift >= 0; shift -= 8) {
							int dc = (d >> shift) & 0xFF;
							// Example: a destination of 100 and a blend of 200 give 200 at source
							// alpha 255 and stay at 100 at alpha 0.
							int c = dc + (blend((s >> shift) & 0xFF, dc) - dc) * sa / 255;
							rgb |= (Math.max(0, Math.min(255, c))) << shift;
						}
						dstOut.setDataElements(x, y, dstColorModel.getDataElements((a << 24) | rgb, null));
					}
				}
			}

			@Override
			public void dispose() {
			}
		};
	}
}
