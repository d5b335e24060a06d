/*
 * Bundles a MetaInfo with an LzWindow curve whose first value is set to -2.0 on construction.
 */
package a.a.a.x5.b.a.decode;

public class ColorHolder {
	private MetaInfo meta;
	private LzWindow curve;

	public ColorHolder() {
		curve = new LzWindow();
		curve.getValues()[0] = -2.0F;
		meta = new MetaInfo();
	}

	public MetaInfo getMeta() {
		return meta;
	}

	public LzWindow getCurve() {
		return curve;
	}
}
