/*
 * An offset-table block that, when parsed, seeks to its own offset in the font data and reads a
 * list of integers from there into values.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

public class IntegerValueBlock extends OffsetTable
{
    /**
     * Initializes a new instance of the IntegerValueBlock class.
     * @param offset The offset of the block.
     * @param length The length of the block.
     * @param base The parent class-definition table (unused).
     */
    public IntegerValueBlock(long offset, long length, ClassDefTable5 base)
    {
        super(offset, length);
    }

    /**
     * A list of integer values parsed from the font data.
     */
    private ObjectList<Integer> values;

    /**
     * Parses the integer values from the font data.
     * @param input The font data reader.
     * @param type The type of the parent object (unused).
     */
    @Override public void parse(FontDataReader input, Class<? extends Object> type)
    {
        // The offset is passed through ValueConverter.toLong before seeking; the seek must come
        // first so that readIntList starts at this block's data.
        input.seek(ValueConverter.toLong(offset, 10)); // seek the data block in the data stream
        values = OffsetTable.readIntList(input);
    }
}
