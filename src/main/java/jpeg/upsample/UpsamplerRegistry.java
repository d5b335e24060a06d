/*
 * Keeps one byte upsampler for each component, keyed by its unsigned encoding id, so getUpsampler
 * must be given a component with the same id. Components whose factors match no rule get no entry.
 */
package jpeg.upsample;

import app.codec.image.FrameHeader;
import a.a.a.x5.collections.HashDictionary;

/** 
 * Chooses and registers strategy for upsampling pixel for specific component image plane depending on its 
 * resolution and resolution of the color component with maximal resolution.
 */
public class UpsamplerRegistry {
	private HashDictionary<Integer, ByteRowUpsampler> upsamplers;

	public UpsamplerRegistry(FrameHeader[] components, int hsMax, int vsMax) {
		upsamplers = new HashDictionary<>();

		for (int i=0; i<components.length; i++) {
			FrameHeader comp = components[i];

			if ((comp.getHorizontalSampling()&0xFF) == hsMax && (comp.getVerticalSampling()&0xFF) == vsMax) upsamplers.add(comp.getEncoding()&0xFF, new NoOpByteUpsampler());
			else if ((comp.getHorizontalSampling()&0xFF)<<1 == hsMax && (comp.getVerticalSampling()&0xFF) == vsMax) {
				if (comp.getScaledWidth()<2) upsamplers.add(comp.getEncoding()&0xFF, new ReplicateByteUpsampler(comp, i));
				else upsamplers.add(comp.getEncoding()&0xFF, new FancyVerticalByteUpsampler(comp, i, vsMax));
			}
			else if ((comp.getHorizontalSampling()&0xFF)<<1 == hsMax && (comp.getVerticalSampling()&0xFF)<<1 == vsMax) {
				if (comp.getScaledWidth()<2) upsamplers.add(comp.getEncoding()&0xFF, new FancyHorizontalByteUpsampler(comp, i));
				else upsamplers.add(comp.getEncoding()&0xFF, new FancyByteUpsampler(comp, i, vsMax));
			}
			else if (hsMax%(comp.getHorizontalSampling()&0xFF)==0 && vsMax%(comp.getVerticalSampling()&0xFF)==0) upsamplers.add(comp.getEncoding()&0xFF, new NearestByteUpsampler(comp, i, hsMax, vsMax));
		}
	}

	public ByteRowUpsampler getUpsampler(FrameHeader component) {
		return upsamplers.get(component.getEncoding()&0xFF);
	}
}
