/*
 * Reads a 'kern' table and collects its kerning pairs, keyed by left and right glyph, into a
 * GlyphMetrics3 built from the stream's glyphs. Only format 0 subtables add pairs; writeFields
 * does nothing beyond the base class.
 */
package font.table;

public class KernTable
  extends BaseBlock
{

  private GlyphMetrics3 kernPairs;

  /**
   * Creates the kern table block.
   *
   * @param parent the parent font node
   * @param start passed to the base block
   * @param end passed to the base block
   * @param id passed to the base block
   */
  KernTable( FontNode parent, long start, long end, long id )
  {
    super( parent, start, end, id );
  }

  /**
   * Delegates to the base implementation.
   *
   * @param reader the font data reader
   */
  @Override
  final void writeFields( FontDataReader reader )
  {
    super.writeFields( reader );
  }

  /**
   * Reads the kerning pairs of all format 0 subtables.
   *
   * @param reader the input to read from
   */
  @Override
  final void readFields( FontDataReader reader )
  {
    super.readFields( reader );

    // A new collection on every read, so reading again drops the pairs from an earlier read.
    kernPairs = new GlyphMetrics3( getStream().getGlyphs() );
    // The base offset is masked so that it seeks as an unsigned 32-bit position.
    reader.seek( getBaseOffset() & 0xFFFFFFFFL );
    // read the table header
    reader.readUint16();
    int numberSubtables = reader.readUint16();

    // The bound is masked to 16 bits, so the count is treated as unsigned.
    for( int i = 0; i < ( (char)numberSubtables & 0xFFFF ); i++ )
    {
      // Skips each subtable's version and length.
      reader.readUint16();
      reader.readUint16();
      int coverage = reader.readUint16();
      // The format is the high byte of coverage: 0x0001 gives format 0, and 0x0201 gives format 2.
      int format = ( (char)coverage & 0xFFFF ) >> (byte) 8 & 0xFF;
      if( format == 0 ) // format 0
      {
        // read format 0 subtable header
        int numPairs = reader.readUint16();
        // Skips searchRange, entrySelector and rangeShift, which this reader does not need.
        reader.readUint16();
        reader.readUint16();
        reader.readUint16();
        // read the kerning pairs
        for( int kp = 0; kp < ( (char)numPairs & 0xFFFF ); kp++ )
        {
          int l = reader.readUint16();
          int r = reader.readUint16();
          // Signed adjustment for the pair; negative values move the two glyphs closer together.
          short kern = reader.readShort();
          kernPairs.addEntry( new IntValue( (char)l & 0xFFFF ), // left glyph
                             new IntValue( (char) r & 0xFFFF ), // right glyph
                             kern ); // kerning value
        }
      }
    }
  }

}
