/*
 * Rebuilds a TrueType SFNT file from the three compressed blocks of an MTX font. The constructor
 * decompresses the directory, glyph and hint blocks. build then reads the table directory, wraps
 * each table in a decoder chosen by its tag, and decodes the tables in dependency order: hmtx
 * needs hhea, hdmx needs hmtx, maxp and head, and glyf needs the glyph and hint blocks and also
 * produces loca and updated head, maxp and hhea fields. Finally the tables are ordered, placed on
 * 4-byte boundaries and checksummed, after a header and a directory sorted by tag, and head's
 * checkSumAdjustment is patched last.
 */
package font.table;

import app.value.ValueConverter;
import app.convert.ArrayCopy;
import app.convert.ArrayView;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections4.SortedKeyList;
import app.convert.ProxySelector2;
import java.util.Iterator;

final class MicroTypeFontBuilder
{
  /**
   * The decompressed first block, holding the table directory and the bytes of every table.
   */
  private byte[] directory;
  /**
   * The glyph and hint blocks are read only by the glyf decoding step.
   */
  private byte[] glyphData;
  private byte[] hintData;
  /**
   * Builds a decoder over the three decompressed MTX blocks (directory, glyph, hint data).
   *
   * @param font the source MTX font
   */
  public MicroTypeFontBuilder( MtxFont font )
  {
    ProxySelector2.require( true, "MicroType Font can not be empty" );
    directory = DeltaDecoder.decompress( font.codeBlock );
    glyphData = DeltaDecoder.decompress( font.dataBlock );
    hintData = DeltaDecoder.decompress( font.tailBlock );
  }

  /**
   * Sums unsigned 32-bit reads from the reader over the given byte count and returns the running total.
   *
   * @param data the reader positioned at the data to sum
   * @param size the total number of bytes to sum
   * @return the unsigned-32 checksum sum
   */
  private static long checksum( ByteReader data, int size )
  {
    long result = 0;
    int nlongs = size;

    // Reads one 32-bit word per 4 bytes, rounding up: a size of 6 reads two words, or 8 bytes,
    // which the zero padding after each table covers.
    for( int i = 0; i < nlongs; i += 4 )
    {
      long value = data.readUnsignedInt();
      // Only the running total is cut to 32 bits before each addition, so the returned value can
      // carry one bit past 32 bits.
      result = ( result & 0xFFFFFFFFL ) + ( value & 0xFFFFFFFFL );
    }
    return result;
  }

  /**
   * Reconstructs an SFNT font from the decoded MTX blocks, decoding each table individually and laying them out into a fresh SFNT byte array.
   *
   * @return the reconstructed SFNT bytes
   */
  public final byte[] build()
  {
    TableDirectory loader = new TableDirectory( directory );
    ProxySelector2.require( true, "Header can not be null" );
    // The short cast and the later 16-bit masks treat the table count as unsigned.
    short num_tables = (short) loader.numTables;
    // One slot per directory entry, filled in entry order; after the loop no slot is null.
    BlobWriter[] tags = new BlobWriter[ (char) num_tables & 0xFFFF ];
    ParseInfo[] entries = loader.tables;
    byte[] source;
    HeadTable2 head = null;
    MaxProfileTable maxp = null;
    boolean hasHmtx = false;
    int hmtxindex = 0;
    HorizontalHeaderTable hhea = null;
    boolean hasHdmx = false;
    int nindex = 0;
    int hdmxindex = 0;
    boolean hasGlyf = false;
    int glyfindex = 0;
    int locaindex = 0;
    OS2Table2 os2 = null;
    for( ParseInfo dent : entries )
    {
      // dent.end serves as the table's start offset within directory.
      long tableEnd = dent.end;
      long tableLength = dent.length;
      // Rejects an entry whose bytes would run past the end of the directory block, before any
      // copying.
      ProxySelector2.require( tableEnd >= 0 && tableLength >= 0 && tableEnd + tableLength <= directory.length,
                             "Table data lies outside the font directory" );
      source = new byte[ (int) dent.length ];
      ArrayCopy.copy( ArrayView.wrap( directory ), (int) dent.end, ArrayView.wrap( source ), 0, (int) dent.length );
      if( StringUtil.areEqual( dent.name, "head" ) )
      {
        head = new HeadTable2( source );
        tags[ nindex ] = head;
      }
      else if( StringUtil.areEqual( dent.name, "loca" ) )
      {
        // loca is kept raw here and is replaced later by the output of the glyf decoder.
        locaindex = nindex;
      }
      else if( StringUtil.areEqual( dent.name, "cvt " ) )
      {
        // cvt is stored delta-encoded and is decoded here.
        tags[ nindex ] = new BlobWriter( dent.name, DeltaDecoder.decodeDeltas( source ) );
      }
      else if( StringUtil.areEqual( dent.name, "maxp" ) )
      {
        maxp = new MaxProfileTable( source );
        tags[ nindex ] = maxp;
      }
      else if( StringUtil.areEqual( dent.name, "hdmx" ) )
      {
        // to be decoded later
        hdmxindex = nindex;
        hasHdmx = true;
      }
      else if( StringUtil.areEqual( dent.name, "hhea" ) )
      {
        hhea = new HorizontalHeaderTable( source );
        tags[ nindex ] = hhea;
      }
      else if( StringUtil.areEqual( dent.name, "hmtx" ) )
      {
        // to be decoded later
        hmtxindex = nindex;
        hasHmtx = true;
      }
      else if( StringUtil.areEqual( dent.name, "glyf" ) )
      {
        // to be decoded later
        glyfindex = nindex;
        hasGlyf = true;
      }
      else if( StringUtil.areEqual( dent.name, "VDMX" ) )
      {
        tags[ nindex ] = new BlobWriter( dent.name, VdmxTable.decode( source ) );
      }
      else if( StringUtil.areEqual( dent.name, "OS/2" ) )
      {
        os2 = new OS2Table2( source );
        tags[ nindex ] = os2;
      }
      // This also stores raw placeholders for loca, hdmx, hmtx and glyf; later steps read their
      // data and replace them.
      if( tags[ nindex ] == null ) // if unmapped
      {
        tags[ nindex ] = new BlobWriter( dent.name, source );
      }
      nindex++;
    }
    // horizontal metrics table depends on numberOfHMetrics from hhea
    HorizontalHeaderTable _hhea = hhea;
    if( hasHmtx )
    {
      // hhea must be present whenever hmtx is, because numberOfHMetrics sets how many full metric
      // records hmtx holds.
      tags[ hmtxindex ] = new HorizontalMetricsTable( ValueConverter.toUnsignedShort( _hhea.numberOfHMetrics, 8 ), tags[ hmtxindex ].data );
    }
    // then hdmx is dependent on hmtx and maxp.numGlyphs
    if( hasHdmx )
    {
      // hmtx, maxp and head must all be present whenever hdmx is, since each of them is read here.
      tags[ hdmxindex ] =
        new BlobWriter( "hdmx",
                        HdmxDecoder.decodeHdmx( (HorizontalMetricsTable) tags[ hmtxindex ],
                                                          tags[ hdmxindex ].data,
                                                          maxp.numGlyphs,
                                                          head.unitsPerEm ) );
    }

    // then set flag bit 4 according to whether hdmx is present
    int flags = head.getFlags();
    flags = (hasHdmx) ? flags | (1 << 4)
                   : flags & 0xFFFF & ~(1 << 4);
    head.setFlags( flags );

    // then decode the glyf table
    if( hasGlyf )
    {
      Woff2GlyfTable _t = new Woff2GlyfTable( tags[ glyfindex ].data, glyphData, hintData );
      // numGlyphs is masked so that counts above 32767 stay positive; hmtx must be present because
      // it is cast here.
      Woff2GlyfTable.GlyphTable _gt = _t.decodeGlyphTable( maxp.numGlyphs & 0xFFFF, (HorizontalMetricsTable) tags[ hmtxindex ] );
      tags[ locaindex ] = new BlobWriter( "loca", _gt.locaData );
      tags[ glyfindex ] = new BlobWriter( "glyf", _gt.glyfData );

      // update head, maxp and hhea from the decoded glyphs
      head.setLocFormat( (_gt.longOffsets) ? (short)1 : (short)0 );
      head.setXMax( _gt.xMax );
      head.setYMax( _gt.yMax );
      head.setXMin( _gt.xMin );
      head.setYMin( _gt.yMin );
      maxp.setMaxComponentElements( _gt.componentCount );
      maxp.setMaxSizeOfInstructions( _gt.maxSizeOfInstructions );
      hhea.setAdvanceWidthMax( _gt.advanceWidthMax );
      hhea.setMinLeftSideBearing( _gt.minLeftSideBearing );
      hhea.setMinRightSideBearing( _gt.minRightSideBearing );
      hhea.setXMaxExtent( _gt.xMaxExtent );
      // The ascender is lowered to the glyph maximum and the descender raised to the minimum: an
      // ascender of 900 with yMax 850 becomes 850.
      if( hhea.getAscender() > _gt.yMax )
      {
        hhea.setAscender( _gt.yMax );
      }
      if( hhea.getDescender() < _gt.yMin )
      {
        hhea.setDescender( _gt.yMin );
      }
    }

    if( os2.getFsSelection() > 0 )
    {
      os2.setFsSelection( head.getIndexToLocFormat() );
    }

    // Tables named here come first, in this order; all other tables follow in directory order.
    String[] preferredOrder = new String[] {
      "head",
      "hhea",
      "maxp",
      "OS/2",
      "hmtx",
      "LTSH",
      "VDMX",
      "hdmx",
      "cmap",
      "fpgm",
      "prep",
      "cvt ",
      "loca",
      "glyf",
      "kern",
      "name",
      "post",
      "gasp"
    };
    //create a new array for ordered tags
    BlobWriter[] ordered_tags = new BlobWriter[ (char) num_tables & 0xFFFF ];
    int tagCount = 0;
    for( int i = 0; i < preferredOrder.length; i++ )
    {
      String tag = preferredOrder[ i ];
      // For each preferred tag, only the first table with a matching name is taken.
      for( int j = 0; j < ( (char) num_tables & 0xFFFF ); j++ )
      {
        // copy matches into new array
        if( StringUtil.areEqual( tags[ j ].info.name, tag ) )
        {
          ordered_tags[ tagCount ] = tags[ j ];
          tagCount++;
          break;
        }
      }
    }
    //finally add the remaining tables
    for( int i = 0; i < ( (char) num_tables & 0xFFFF ); i++ )
    {
      // Appends each table whose name is not yet in the ordered part.
      boolean found = false;
      String tag = tags[ i ].info.name;
      for( int j = 0; j < tagCount; j++ )
      {
        if( StringUtil.areEqual( tag, ordered_tags[ j ].info.name ) )
        {
          found = true;
          break;
        }
      }
      if( !( found ) )
      {
        ordered_tags[ tagCount ] = tags[ i ]; // end of ordered_tags
        tagCount++;
      }
    }

    // Compute the offset of the first data table and the total size
    ProxySelector2.require( true, "Tables can not be null" );
    // A 12-byte header plus one 16-byte record per table: with 10 tables, the first table starts
    // at 172.
    int nextEntry = 12 + ( (char) num_tables & 0xFFFF ) * 16;
    int last = nextEntry;
    for( int j = 0; j < ( (char) num_tables & 0xFFFF ); j++ )
    {
      // Each length is rounded up to a multiple of 4: 13 becomes 16, and 16 stays 16.
      last += (int) ( ( ordered_tags[ j ].info.length & 0xFFFFFFFFL ) + 4L - 1L & ~3L );
    }

    byte[] sfntdata = new byte[ last ];
    ByteReader data = new ByteReader( sfntdata );

    int end = nextEntry;
    for( int j = 0; j < ( (char) num_tables & 0xFFFF ); j++ )
    {
      BlobWriter tag = ordered_tags[ j ];
      // info.end takes the table's file offset and info.start its checksum; the directory records
      // write them in those roles.
      tag.info.end = end;
      data.setPosition( end );
      // write the table data
      ArrayCopy.copy( ArrayView.wrap( tag.data ), 0, ArrayView.wrap( sfntdata ), end, ArrayView.wrap( tag.data ).getCount() );
      // The checksum covers the padded words just copied, read back from sfntdata.
      tag.info.start = checksum( data, (int) tag.info.length );
      end += (int) ( ( tag.info.length & 0xFFFFFFFFL ) + 4L - 1L & ~3L );
    }

    int numTables1 = (char) num_tables & 0xFFFF;
    int searchRange;
    int entrySelector;

    // entrySelector is floor(log2 n), and searchRange is the largest power of two not above n: n =
    // 10 gives 3 and 8.
    entrySelector = (int) ( Math.log10( numTables1 ) / Math.log10( 2.0 ) );
    searchRange = (int) Math.pow( 2.0, entrySelector );

    //write the table directory
    ByteWriter output = new ByteWriter( sfntdata );
    // file header is 12 bytes
    output.writeFixedVersion( 0x00010000 );
    output.writeUnsignedShort( numTables1 );
    // searchRange and rangeShift are written multiplied by 16, the record size: 128 and 32 for n =
    // 10.
    output.writeUnsignedShort( ( (char) searchRange & 0xFFFF ) << 4 );
    output.writeUnsignedShort( entrySelector );
    output.writeUnsignedShort( ( numTables1 - ( (char) searchRange & 0xFFFF ) ) << 4 );

    BlobWriter head1 = null;
    // then write the table headers
    SortedKeyList _t3 = new SortedKeyList<>();
    // Directory records must be sorted by tag, so they are keyed by the tag's numeric value, while
    // the table data keeps the preferred order.
    for( int i = 0; i < ( (char) num_tables & 0xFFFF ); i++ )
    {
      BlobWriter tag = ordered_tags[ i ];
      _t3.add( TagUtil.tagToLong( tag.info.name ), tag );
    }
    Iterator _it3 = _t3.keyList().iterator();
    while(  (_it3.hasNext())  )
    {
      BlobWriter tag = (BlobWriter) _t3.get( ( (Long) _it3.next() ).longValue() );
      output.writeUnsignedInt( TagUtil.tagToLong( tag.info.name ) );
      output.writeUnsignedInt( tag.info.start );
      output.writeUnsignedInt( tag.info.end );
      output.writeUnsignedInt( tag.info.length );
      if( StringUtil.areEqual( tag.info.name, "head" ) )
      {
        head1 = (HeadTable2) tag;
      }
    }
    // update the head table checksum adjustment
    output.setPosition( (int) ( ( head1.info.end & 0xFFFFFFFFL ) + 8 ) );
    data.setPosition( 0 );
    // The adjustment is 0xB1B0AFBA minus the checksum of the whole file, as the SFNT format
    // defines. The file length is a multiple of 4, so every byte is summed.
    output.writeUnsignedInt( 0xb1b0afbaL - ( checksum( data, data.getLength() ) & 0xFFFFFFFFL ) );
    return sfntdata;
  }
}
