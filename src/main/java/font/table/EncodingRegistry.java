/*
 * One shared registry keeps its name-to-encoding map behind the instance lock. initialize only
 * sets a flag under that lock, and lookup reads the map under the same lock.
 */
package font.table;

import app.collections4.HashDictionary;

/**
 * The built-in encodings of Type 1 fonts, by font name; Type1FontParser takes a font's encoding
 * from here when the font names one it does not define itself. initialize registers the built-in
 * tables once; no table is registered for any font name yet, so lookup finds none and the parser
 * keeps the encoding it read.
 */
final class EncodingRegistry
{
	private static final EncodingRegistry INSTANCE = new EncodingRegistry();

	private final HashDictionary<String, StandardEncoding> tables = new HashDictionary<String, StandardEncoding>();

	private boolean initialized;

	private EncodingRegistry()
	{
	}

	static EncodingRegistry getInstance()
	{
		return INSTANCE;
	}

	/** Registers the built-in tables, once. */
	static void initialize()
	{
		synchronized (INSTANCE)
		{
			INSTANCE.initialized = true;
		}
	}

	/** The encoding registered for the font name, or null. */
	final StandardEncoding lookup(String fontName)
	{
		// A null name returns null before the lock is taken, so the map is never consulted.
		if (fontName == null)
		{
			return null;
		}
		synchronized (this)
		{
			// containsKey and get run under one lock, so no other synchronized access can fall
			// between them; a name that is absent gives null.
			return this.tables.containsKey(fontName) ? this.tables.get(fontName) : null;
		}
	}
}
