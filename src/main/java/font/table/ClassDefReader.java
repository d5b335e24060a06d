/*
 * Loads each subtable of a lookup from its list of relative offsets, in list order. For each entry
 * it seeks to the subtable's absolute position, reads its 16-bit format word and picks a subtable
 * class. The choice depends on the inherited entryCount and, within some cases, on the format. It
 * then hands the new object to LookupTable2.loadSubtable and appends the result to subtables.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

class ClassDefReader extends LookupTable2 {
	
	public ClassDefReader() {	
	}
	
    @Override
    final void readEntries(ObjectList<Integer> tempList, FontDataReader accessor) {
        for (int i = 0; i < tempList.size(); ++i) {

            // Absolute position is this table's offset plus the relative entry; for example,
            // offset 1000 and entry 24 give 1024.
            long subOffset = ValueConverter.toLong(ValueConverter.toUnsignedInt(offset, 10) + ValueConverter.toUnsignedInt(tempList.get2(i), 8), 10);

            accessor.seek(subOffset);

            // The format word is read before anything else, and the chosen subtable receives both
            // subOffset and this format.
            int format = ValueConverter.toInt(accessor.readUint16(), 8);

            // The switch reads entryCount, not format, and entryCount does not change inside the
            // loop, so every entry of one table takes the same branch.
            switch (entryCount) {
                // With entryCount 1, format 1 builds a GlyphDescription and any other format an
                // OffsetSubtable.
                case 1 :
                    subtables.add2(
                   		 LookupTable2.loadSubtable(
                   				 (format != 1) ? new OffsetSubtable(subOffset, format)
                   				: new GlyphDescription(subOffset, format), accessor, (format != 1) ? OffsetSubtable.class : GlyphDescription.class));
                    break;

                // Values 4 and 6 build a MarkToBaseLookup whatever the format is.
                case 4 :  case 6 :
                    subtables.add2(LookupTable2.loadSubtable(new MarkToBaseLookup(subOffset, format), accessor, MarkToBaseLookup.class));
                    break;

                // With entryCount 2, format 2 builds a ContextSubtable and other formats an
                // OffsetSubtable.
                case 2 :
                	subtables.add2(
                		 LookupTable2.loadSubtable(
                				 (format != 2) ? new OffsetSubtable(subOffset, format)
                				: new ContextSubtable(subOffset, format), accessor, (format != 2) ? OffsetSubtable.class : ContextSubtable.class));
                    break;

                // With entryCount 8, format 2 builds a ChainedRule and other formats an
                // OffsetSubtable.
                case 8 :
                	subtables.add2(
                		 LookupTable2.loadSubtable(
                				 (format != 2) ? new OffsetSubtable(subOffset, format)
                		: new ChainedRule(subOffset, format), accessor, (format != 2) ? OffsetSubtable.class : ChainedRule.class));
                    break;

                // Every other entryCount falls back to a plain OffsetSubtable.
                default :
                  	subtables.add2(LookupTable2.loadSubtable(new OffsetSubtable(subOffset, format), accessor, OffsetSubtable.class));
                    break;
            }
        }
    }
}
