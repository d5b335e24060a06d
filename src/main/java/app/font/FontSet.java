/*
 * Indexes the name records of a list of font sources and loads faces per family on demand. The
 * constructor parses every source once. Lookups load all faces of a family into a StyleSet cached
 * by family name, then pick one by style. When a family has no face, findFace retries a few known
 * family names or the name FontFamily resolves.
 */
package app.font;

import app.collections.KeyedCollection;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.debug.Log2;
import app.fonts.render.FactoryHolder;
import app.fonts.render.FontNames;
import a.a.a.x5.b.a.paint.FontFamily;
import app.util.BinaryUtils;
import app.util.OrderedStringMap;

public class FontSet
{
	private final OrderedStringMap index;
	private final Object lock = new Object();
	private final KeyedCollection cache = FactoryHolder.getFactory();
	private static final StringIndexMap fallbackFamilies = new StringIndexMap("Helvetica", "Khmer", "Lao", "Meiryo", "Segoe");

	/**
	 * Returns the resolved name through name[0], or returns false with name[0] set to null when
	 * FontFamily throws.
	 */
	private static boolean tryResolveName(String familyName, String[] name)
	{
		try
		{
			familyName = new FontFamily(familyName).getFamilyName();
			name[0] = familyName;
			return true;
		}
		catch (RuntimeException ex)
		{
			name[0] = null;
			return false;
		}
	}

	/**
	 * A source that fails to parse, with any Exception or Error, is logged and skipped, so the
	 * remaining sources are still indexed.
	 */
	private static OrderedStringMap buildIndex(FontSource[] sources)
	{
		OrderedStringMap set = new OrderedStringMap(false);

		FontFileParser parser = new FontFileParser();
		for (FontSource source : sources)
		{
			try
			{
				NameRecord[] table = parser.parse(source);
				if (table != null)
				{
					for (NameRecord r : table)
					{
						// the first record for a key wins unless a later one is forced
						String family = r.getSubfamily();
						NameRecord container = (NameRecord) set.get(family);
						boolean containsKey = container != null;
						boolean force = r.isSymbol();
						if ((!containsKey) || force)
						{
							set.put(r.getSubfamily(), r);
						}
					}
				}

			}
			catch (Exception | Error ex)
			{
				Log2.logThrowable(ex);
			}

		}

		return set;
	}


	FontSet(FontSource[] sources)
	{
		this.index = buildIndex(sources);
	}

	private FontFace getOrLoadFaces(String familyName, int style)
	{
		// The cache is checked once without the lock and again inside it, so a family is loaded by
		// one thread. A RuntimeException returns null without caching anything, so the next call
		// tries again.
		Object container = this.cache.get(familyName);
		if (container == null)
		{
			// load the faces of the family
			synchronized (lock)
			{
				container = this.cache.get(familyName);
				if (container == null)
				{
					try
					{
						StyleSet result = new StyleSet(familyName);
						for (NameRecord r : (Iterable<NameRecord>) this.index.getValueList())
						{
							if (FontNames.equalsIgnoreCase(familyName, r.getFamily()))
							{
								FontFileParser parser = new FontFileParser();
								FontFace face = parser.loadFace(r.getOwner(), r.getSubfamily());
								// Only faces whose own name table lists the family are kept; a
								// family with no match caches an empty StyleSet, whose lookup
								// gives null.
								if (face.hasFamily(familyName))
								{
									result.addFace(face);
								}

							}
						}
						cache.put(familyName, result);
						container = result;
					}
					catch (RuntimeException ex)
					{
						return null;
					}

				}
			}

		}

		return ((StyleSet) container).findFace(style, false);
	}

	/**
	 * Walks the indexed records in order and returns the first family that yields a face for style
	 * 0.
	 */
	public FontFace findAnyFace()
	{
		for (NameRecord t : (Iterable<NameRecord>) this.index.getValueList())
		{
			String family = t.getFamily();
			FontFace res = getOrLoadFaces(family, 0);
			if (res != null)
			{
				return res;
			}
		}
		return null;
	}

	public FontFace findFace(String familyName, int style)
	{
		String alias;

		FontFace face = getOrLoadFaces(familyName, style);
		if (face != null)
		{
			return face;
		}

		// indexOf gives the position in fallbackFamilies; for example, 0 for Helvetica, which is
		// retried as Arial. Names outside the list go to the default branch.
		int index = fallbackFamilies.indexOf(familyName);
		switch (index)
		{
			case 0:
				//0: Helvetica
				alias = "Arial";
				break;
			case 1:
				//1: Khmer
				alias = "Khmer UI";
				break;
			case 2:
				//2: Lao
				alias = "Lao UI";
				break;
			case 3:
				//3: Meiryo
				alias = "Meiryo UI";
				break;
			case 4:
				//4: Segoe
				alias = "Segoe UI";
				break;
			default:
				// otherwise try the name that FontFamily resolves
				String[] aliasName = new String[1];
				if (tryResolveName(familyName, aliasName))
				{
					alias = aliasName[0];
					break;
				}
				return null;
		}

		if (BinaryUtils.isNonEmpty(alias))
		{
			return getOrLoadFaces(alias, style);
		}

		return face;
	}
}
