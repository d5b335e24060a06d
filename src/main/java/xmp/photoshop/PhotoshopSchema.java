/*
 * XMP node for the photoshop prefix and namespace that routes string properties by key. The key is
 * passed through StringUtil.toLowerCurrent and looked up in a two-entry map. Urgency goes to
 * setRealProperty, colormode throws XmpStructureException, and any other key uses the base setter.
 */
package xmp.photoshop;

import app.rdf.XmpNode;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.NullArgumentException;

public final class PhotoshopSchema extends XmpNode {
	private static final StringIndexMap keys = new StringIndexMap("photoshop:urgency", "photoshop:colormode");

	public PhotoshopSchema() {
		super("photoshop", "http://ns.adobe.com/photoshop/1.0/");
	}

	@Override
	public final void setStringProperty(String key, String value) {
		// A null or empty key throws NullArgumentException before any lookup.
		if (StringUtil.isNullOrEmpty(key)) {
			throw new NullArgumentException("key", "Photoshop property could not be null");
		}

		switch (keys.indexOf(StringUtil.toLowerCurrent(key))) {
			case 0:
				setRealProperty(key, value);
				break;
			case 1:
				throw new xmp.error.XmpStructureException("Color mode should be recognized before");
			default:
				super.setStringProperty(key, value);
				break;
		}
	}
}
