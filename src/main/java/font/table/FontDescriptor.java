/*
 * Holds an array of NameData entries alongside a map from name to integer.
 */
package font.table;

import app.collections4.HashDictionary;

final class FontDescriptor
{
	public NameData[] tables;
	public HashDictionary<String, Integer> nameIndex;
}
