/*
 * Builds one short-row upsampler for each scan component, indexed like cindexes. Each choice comes
 * from comparing the component's unsigned sampling factors with the header's getWidth() and
 * getRestartInterval() values, and getUpsampler returns the choice for a position.
 */
package jpeg.upsample;

import app.convert.UnsupportedFormatException;
import app.codec.image.FrameHeader;
import app.codec.image.FrameHeader2;
import app.error.ProcessingException;

public class ComponentUpsamplers {
	private final ShortRowUpsampler[] upsamplers;

	public ComponentUpsamplers(int[] cindexes, FrameHeader2 hdr) {
		int maxH = hdr.getWidth();
		int maxV = hdr.getRestartInterval();

		upsamplers = new ShortRowUpsampler[cindexes.length];
		for (int c=0; c<cindexes.length; c++) {
			FrameHeader comp = hdr.getComponents()[cindexes[c]];

			// Checks run in order: equal factors give a no-op, half width gives pair averaging,
			// and half in both directions gives 2x2 averaging. Any other mix, including half
			// height only, throws.
			if ((comp.getHorizontalSampling()&0xFF) == maxH && (comp.getVerticalSampling()&0xFF) == maxV) upsamplers[c] = new NoOpShortUpsampler();
			else if ((comp.getHorizontalSampling()&0xFF)<<1 == maxH && (comp.getVerticalSampling()&0xFF) == maxV) upsamplers[c] = new PairShortUpsampler();
			else if ((comp.getHorizontalSampling()&0xFF)<<1 == maxH && (comp.getVerticalSampling()&0xFF)<<1 == maxV) upsamplers[c] = new AveragingShortUpsampler();
			else throw new ProcessingException("Component configuration", new UnsupportedFormatException("Jpeg component configuration not supported."));
		}
	}

	public final ShortRowUpsampler getUpsampler(int i) {
		return upsamplers[i];
	}
}
