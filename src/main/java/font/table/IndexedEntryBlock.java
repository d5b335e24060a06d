/*
 * Reads the list of lookup subtable records for a table loaded from a font file. The list starts
 * at the table's base offset plus size.
 */
package font.table;

import app.value.ValueConverter;

public class IndexedEntryBlock extends AbstractGlyphTable
{
    /**
     * Initializes a new instance of the IndexedEntryBlock class.
     * @param source The source font node.
     * @param tag The tag of the table.
     * @param offset The offset from the font file start.
     * @param size The size of the table.
     */
    IndexedEntryBlock(FontNode source, long tag, long offset, long size)
    {
        super(source, tag, offset, size);
    }

    /**
     * The list of subtable entries.
     */
    private LookupSubtableList<SubtableReader> entries;

    /**
     * Reads the subtable entries for the lookup table.
     * @param size The number of subtables to read.
     * @param input The font data reader.
     */
    @Override final void readExtra(int size, FontDataReader input)
    {
        // The start is getBaseOffset and size, each converted by ValueConverter and summed;
        // OffsetTable.loadTable then fills the list from input with SubtableReader entries.
        entries = OffsetTable.loadTable(new LookupSubtableList<SubtableReader>( 
                ValueConverter.toLong(ValueConverter.toUnsignedInt(getBaseOffset(), 10) + ValueConverter.toUnsignedInt(size, 8), 10) ), input, SubtableReader.class);
    }
}
