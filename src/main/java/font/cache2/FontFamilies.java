/*
 * Builds font family data from reader objects. loadFamilies maps each name to four style readers
 * in a map sorted by the invariant comparer, and createFontFamilies turns the map's keys into
 * FontFamily objects. resolveFamilyName maps a requested name to the family a font of that name
 * reports and caches it. loadFontStyles makes one reader per style index 0 to 3 and replaces those
 * reporting another family with styles derived from one that matched.
 */
package font.cache2;

import a.a.a.x5.b.a.array.StringComparer;
import a.a.a.x5.b.a.array.UserDirectories;
import a.a.a.x5.b.a.paint.FontFamily;
import a.a.a.x5.collections.GrowableList;
import app.debug.Log2;
import app.font.system.FontCacheBase;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import metadata.reader.ExifReader;

public final class FontFamilies {
	/**
	 * Holds only names whose resolved family differs from the request; every access is
	 * synchronized on the map itself.
	 */
	private static final HashMap<String, String> familyCache = new HashMap();
	/**
	 * Family a reader reports when built from an empty name; resolveFamilyName treats a result
	 * equal to it as no match.
	 */
	private static final String defaultFamily = new ExifReader("", 0, 1).getFamily(Locale.ROOT);

	public static Map<String, ExifReader[]> loadFamilies(String[] familyNames) {
		TreeMap familyMap = newSortedMap();

		for (String family : familyNames) {
			familyMap.put(family, loadFontStyles(family));
		}

		return familyMap;
	}

	public static TreeMap<String, ExifReader[]> newSortedMap() {
		return new TreeMap(StringComparer.getInvariantComparer());
	}

	public static FontFamily[] createFontFamilies(Map<String, ExifReader[]> familiesByName, FontCacheBase fontCache) {
		GrowableList list = new GrowableList();
		int count = familiesByName.size();

		String[] names = familiesByName.keySet().toArray(new String[count]);

		// A name whose FontFamily constructor throws a RuntimeException is logged and left out, so
		// the returned array can be shorter than the map.
		for (int i = 0; i < count; i++) {
			try {
				FontFamily family = new FontFamily(names[i], fontCache);
				list.add(family);
			} catch (RuntimeException e) {
				Log2.logMessage(
						"Unable to crate FontFamily for :" + names[i] + UserDirectories.defaultName + e.getMessage());
			}
		}

		return (FontFamily[]) list.toArray(new FontFamily[0]);
	}

	public static String resolveFamilyName(String family) {
		synchronized (familyCache) {
			String cached = familyCache.get(family);

			if (cached == null) {
				// Cache miss: ask a font of this name for its real family name
				ExifReader reader = new ExifReader(family, 0, 1);
				cached = reader.getFamily(Locale.ROOT);
			}

			// A name that resolves to itself is never cached, so it is looked up again on every
			// call.
			if (cached.equals(family) || cached.equals(defaultFamily)) {
				// Same name, or only the default family was found: keep the given name
				return family;
			} else {
				familyCache.put(family, cached);
				return cached;
			}
		}

	}

	static ExifReader[] loadFontStyles(String family) {
		ExifReader[] regulars = new ExifReader[4];

		int i;
		// The style index i is passed as the second argument, so slot i holds the reader for index
		// i.
		for (i = 0; i <= 3; i++) {
			regulars[i] = new ExifReader(family, i, 1);
		}

		ExifReader resolved = null;

		// The first slot whose reported family equals the request becomes the source for the
		// others; if none matches, all four readers are returned as built.
		for (i = 0; i <= 3; i++) {
			String family2 = regulars[i].getFamily(Locale.ROOT);
			if (family.equals(family2)) {
				resolved = regulars[i];
				break;
			}
		}

		if (resolved == null) {
			return regulars;
		} else {
			// Styles that did not resolve to this family are derived from one that did
			for (i = 0; i <= 3; i++) {
				String family2 = regulars[i].getFamily(Locale.ROOT);
				if (!family.equals(family2)) {
					((Object[]) regulars)[i] = resolved.deriveFont(i);
				}
			}

			return regulars;
		}
	}
}
