/*
 * Table that, besides its base fields, loads a list of subtables read with ClassDefReader.
 */
package font.table;

import app.value.ValueConverter;

public class GlyphIndexTable extends AbstractGlyphTable {
   private LookupSubtableList<ClassDefReader> glyphs;

   GlyphIndexTable(FontNode node, long first, long second, long third) {
      super(node, first, second, third);
   }

   @Override
   final void readExtra(int offset, FontDataReader reader) {
      // The list is located at the table's base offset plus the offset argument and is loaded
      // through OffsetTable.loadTable.
      this.glyphs = OffsetTable.loadTable(new LookupSubtableList<>(ValueConverter.toLong(ValueConverter.toUnsignedInt(this.getBaseOffset(), 10) + ValueConverter.toUnsignedInt(offset, 8), 10)), reader, ClassDefReader.class);
   }
}
