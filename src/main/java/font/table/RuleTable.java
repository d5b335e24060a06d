/*
 * Base for rule tables that are created with offset 0 and positioned later by load. load sets the
 * absolute offset to the rule set start plus the relative offset, then parses with a null entry
 * class. checkSequenceIndices rejects any pair whose first value, taken as unsigned 16-bit, falls
 * outside the input glyph count.
 */
package font.table;

import app.collections4.ObjectList;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

public abstract class RuleTable extends OffsetTable {
    
    RuleTable() {
        super(0);
    }

    final void load(long ruleSetTableStart, long offset, FontDataReader reader) {
        // A zero relative offset throws ParseFailure before anything is parsed.
        if (offset != 0) {
            this.offset = ValueConverter.toUnsignedInt(ruleSetTableStart + offset, 11);
        } else {
            throw new ParseFailure("Trying to load table with zero offset");
        }

        this.parse(reader, null);
    }

    static void checkSequenceIndices(ObjectList<IntPair2> items, int inputGlyphCount) {
        for (IntPair2 item : items) {
            // With inputGlyphCount 3, indices 0 to 2 pass and 3 throws; with a count of 0 the
            // bound is -1, so every index throws.
            if (ValueConverter.toUnsignedShort(item.getFirst(), 8) > inputGlyphCount - 1) {
                throw new ParseFailure(StringUtil
                        .concat("Incorrect sequence index in rule table", " exceeds input glyph count"));
            }
        }
    }

}
