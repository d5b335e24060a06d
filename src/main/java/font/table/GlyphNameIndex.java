/*
 * Two-way map between glyph names and index lists. register files a name under its indices, and
 * lookups fall back to .notdef or 0 when nothing matches.
 */
package font.table;

import app.collections4.HashDictionary;
import app.collections4.ObjectList;

// --- Table: glyph name index ---

abstract class GlyphNameIndex
{
	private HashDictionary<String, int[]> nameToIndex;
	private HashDictionary<Integer, ObjectList<String>> indexToNames;

	public GlyphNameIndex()
	{
		nameToIndex = new HashDictionary<String, int[]>();
		indexToNames = new HashDictionary<Integer, ObjectList<String>>();
		return;
	}

	/**
	 * values must hold at least one element, since values[0] is read. For example, register("A",
	 * 36, 5) makes getIndex("A") return 36 and adds A to getNames(36), while 5 maps back to
	 * nothing. Registering a name twice replaces its indices but appends the name again.
	 */
	final void register(final String glyphName, final int... values)
	{
		// Create names to index and index to names
		nameToIndex.set(glyphName, values);

		// Only the first index is mapped back to the name
		for (int i = 0; i <= 0; i++)
		{
			int index = values[0];

			if (!indexToNames.containsKey(index))
			{
				indexToNames.add(index, new ObjectList<String>());
			}

			// Register the name with the index
			indexToNames.get(index).add2(glyphName);

		}

		return;
	}

	public final String[] getNames(final int index)
	{
		return indexToNames.containsKey(index) ? indexToNames.get(index).toArray(new String[0]) : new String[]
		{".notdef"};
	}

	public final int getIndex(final String glyphName)
	{
		return nameToIndex.containsKey(glyphName) ? nameToIndex.get(glyphName)[0] : 0;
	}
}
