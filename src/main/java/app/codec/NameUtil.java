/*
 * Static helpers for XML names: dropping an "xmlns:" lead and escaping a name through XmlElement.
 */
package app.codec;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.xml.XmlElement;

public final class NameUtil {

	public static String stripPrefix(String name) {
		// Null and names without this lead come back unchanged; otherwise the first piece of the
		// split is dropped and the rest concatenated, so "xmlns:ns" yields "ns".
		if (name != null && name.startsWith("xmlns:")) {
			String[] parts = StringUtil.split(name, ':');
			String result = StringUtil.EMPTY;
			for (int i = 1; i < parts.length; i++) {
				result = StringUtil.concatNullSafe(result, parts[i]);
			}
			return result;
		}
		return name;
	}

	public static String escapeName(String name, boolean xmlSpace) {
		return XmlElement.escape(name);
	}
}
