/*
 * Reads a count and then tag/offset pairs at the table offset, loads one ScriptTable per pair
 * keyed by its tag, and checks the total against the count.
 */
package font.table;

import app.collections4.HashDictionary;
import app.collections4.KeyValuePair;
import app.value.ValueConverter;

public class ScriptListTable extends OffsetTable {

	ScriptListTable(long tableOffset) {
		super(tableOffset);
		this.scripts = new HashDictionary<String, ScriptTable>();
	}
	
	private HashDictionary<String, ScriptTable> scripts;

	@Override
	void parse(FontDataReader r, Class<? extends Object> type) {
		r.seek(ValueConverter.toLong(this.offset, 10));
		int k = r.readUint16();
		
		for (KeyValuePair<String, Long> tagOffsets : OffsetTable.readTagOffsets(ValueConverter.toInt(k, 8), r)) {
			// Offsets are relative to this table: a table offset of 100 plus a pair offset of 20
			// loads the script at 120.
			this.scripts.add(tagOffsets.getKey(), OffsetTable.<ScriptTable>loadTable(
					new ScriptTable(ValueConverter.toLong(this.offset, 10) +
							tagOffsets.getValue(), tagOffsets.getKey()), r, ScriptTable.class));
		}
		
		if (this.scripts.size() != ValueConverter.toUnsignedShort(Integer.valueOf(k), 8)) {
			throw new ParseFailure("incorrect count of script tables");
		}
	}
}
