/*
 * Loads every family the local graphics environment reports, once, when the class initializes, and
 * returns that same map on every call.
 */
package font.cache2;

import java.awt.GraphicsEnvironment;
import java.util.Locale;
import java.util.Map;
import metadata.reader.ExifReader;

public final class SystemFonts {
	private static Map<String, ExifReader[]> systemFamilies = FontFamilies.loadFamilies(
			GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.ROOT));

	public static Map<String, ExifReader[]> getSystemFamilies() {
		return systemFamilies;
	}
}
