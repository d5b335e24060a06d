/*
 * Parses a script table: a default language-system offset, then tagged language-system offsets.
 * Each language system is loaded as a ClassDefTable2 at the script's offset plus its own offset.
 */
package font.table;

import app.value.ValueConverter;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections4.HashDictionary;
import app.collections4.KeyValuePair;

public class ScriptTable extends NamedObject
{
	private ClassDefTable2 defaultLangSys = null;
	private HashDictionary<String, ClassDefTable2> langSystems = new HashDictionary<String, ClassDefTable2>();

	ScriptTable(long offset1, String tag) 
	{
		super(offset1, tag);
	}

	@Override
	void parse(FontDataReader reader, Class<? extends Object> context)
	{
		reader.seek(ValueConverter.toLong(offset, 10));

		long defaultOffset = ValueConverter.toLong(reader.readUint16(), 8);
		int langSysCount = reader.readUint16();

		// A script named DFLT must have a default language system and no other language systems.
		if (StringUtil.equals(getName(), "DFLT") && (defaultOffset == 0 || ValueConverter.toUnsignedShort(Integer.valueOf(langSysCount), 8) != 0))
		{
			throw new ParseException2("Incorrect format for default script table");
		}

		Iterable<KeyValuePair<String, Long>> langSysOffsets = OffsetTable.readTagOffsets(ValueConverter.toInt(langSysCount, 8), reader);

		if (defaultOffset != 0)
		{
			// Offsets are relative to the script start, so offset 500 with a default offset of 4
			// loads at 504.
			defaultLangSys = OffsetTable.loadTable(new ClassDefTable2(ValueConverter.toLong(offset, 10) + defaultOffset, "Default"), reader, ClassDefTable2.class);
		}

		for (KeyValuePair<String, Long> entry : langSysOffsets)
		{
			langSystems.add(entry.getKey(), OffsetTable.loadTable(new ClassDefTable2(ValueConverter.toLong(offset, 10) + entry.getValue(), entry.getKey()), reader, ClassDefTable2.class));
		}

		// Compares the number of stored systems with the declared count read as unsigned, and any
		// difference fails the parse.
		if (langSystems.size() != ValueConverter.toUnsignedShort(Integer.valueOf(langSysCount), 8))
		{
			throw new ParseFailure("incorrect count of language system tables");
		}
	}
}
