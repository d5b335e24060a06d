/*
 * Converts display property keywords to Glyph constants and Glyph bit values back to keyword text.
 * The keyword table holds twenty-four entries, covering the inline, block, table, ruby and grid
 * layouts and none. parseInto lowercases the input, takes its table index and writes the
 * corresponding Glyph into slot 0 of the caller's array. format switches on getBits and returns
 * text for values 0 to 23. Unknown input in either direction throws ArgumentException, with the
 * message token when parsing and value when formatting.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.Glyph;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;

final class DisplayHandler extends KeywordMapperBase {
    /**
     * The switch in parseInto depends on this exact order: index 0 is inline and index 23 is none.
     * Inserting an entry shifts every later index, so the cases must be renumbered with it.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"inline", "block", "list-item", "inline-block", "run-in", "compact", "table", "inline-table", "table-row-group", "table-header-group", "table-footer-group", "table-row", "table-column-group", "table-column", "table-cell", "table-caption", "ruby", "ruby-base", "ruby-text", "ruby-base-group", "ruby-text-group", "grid", "inline-grid", "none"});

    DisplayHandler() {
    }

    @Override
    public final boolean parseInto(String value, BitFlags[] result) {
        // Slot 0 of this array receives the result; the caller must supply a Glyph array of length
        // at least one, or the cast or the store throws.
        Glyph[] bits = (Glyph[]) result;
        // For example, Table-Cell becomes table-cell, sits at index 14 and stores
        // Glyph.TABLE_CELL.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(value))) {
            case 0:
                bits[0] = Glyph.INLINE;
                return true;
            case 1:
                bits[0] = Glyph.BLOCK;
                return true;
            case 2:
                bits[0] = Glyph.LIST_ITEM;
                return true;
            case 3:
                bits[0] = Glyph.INLINE_BLOCK;
                return true;
            case 4:
                bits[0] = Glyph.RUN_IN;
                return true;
            case 5:
                bits[0] = Glyph.COMPACT;
                return true;
            case 6:
                bits[0] = Glyph.TABLE;
                return true;
            case 7:
                bits[0] = Glyph.INLINE_TABLE;
                return true;
            case 8:
                bits[0] = Glyph.TABLE_ROW_GROUP;
                return true;
            case 9:
                bits[0] = Glyph.TABLE_HEADER_GROUP;
                return true;
            case 10:
                bits[0] = Glyph.TABLE_FOOTER_GROUP;
                return true;
            case 11:
                bits[0] = Glyph.TABLE_ROW;
                return true;
            case 12:
                bits[0] = Glyph.TABLE_COLUMN_GROUP;
                return true;
            case 13:
                bits[0] = Glyph.TABLE_COLUMN;
                return true;
            case 14:
                bits[0] = Glyph.TABLE_CELL;
                return true;
            case 15:
                bits[0] = Glyph.TABLE_CAPTION;
                return true;
            case 16:
                bits[0] = Glyph.RUBY;
                return true;
            case 17:
                bits[0] = Glyph.RUBY_BASE;
                return true;
            case 18:
                bits[0] = Glyph.RUBY_TEXT;
                return true;
            case 19:
                bits[0] = Glyph.RUBY_BASE_GROUP;
                return true;
            case 20:
                bits[0] = Glyph.RUBY_TEXT_GROUP;
                return true;
            case 21:
                bits[0] = Glyph.GRID;
                return true;
            case 22:
                bits[0] = Glyph.INLINE_GRID;
                return true;
            // The last table entry, none, is index 23, which is the highest case this switch
            // accepts.
            case 23:
                bits[0] = Glyph.NONE;
                return true;
            // Text absent from the table ends here with ArgumentException rather than a false
            // return.
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(BitFlags bits) {
        // Each of the twenty-four keywords appears exactly once among cases 0 to 23.
        switch (((Glyph) bits).getBits()) {
            case 0:
                return "inline";
            case 1:
                return "block";
            case 2:
                return "list-item";
            case 3:
                return "inline-block";
            case 4:
                return "run-in";
            case 5:
                return "compact";
            case 6:
                return "table";
            case 7:
                return "inline-table";
            case 8:
                return "table-row-group";
            case 9:
                return "table-header-group";
            case 10:
                return "table-footer-group";
            case 11:
                return "table-row";
            case 12:
                return "table-column-group";
            case 13:
                return "table-column";
            case 14:
                return "table-cell";
            case 15:
                return "table-caption";
            case 16:
                return "ruby";
            case 17:
                return "ruby-base";
            case 18:
                return "ruby-text";
            case 19:
                return "ruby-base-group";
            case 20:
                return "ruby-text-group";
            case 21:
                return "none";
            case 22:
                return "grid";
            case 23:
                return "inline-grid";
            // A bit value below 0 or above 23 has no keyword and throws.
            default:
                throw new ArgumentException("value");
        }
    }
}
