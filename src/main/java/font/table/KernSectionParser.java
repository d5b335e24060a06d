/*
 * Parses the kerning section of a text block that opens with StartKernData and closes with
 * EndKernData followed by CRLF, CR or LF. The constructor registers pair and track scanners as
 * child parsers. When a child hands its result to accept, the pair list or the track list is kept
 * in startTable or endTable, and the object is still passed on to the base class. reset gives both
 * lists fresh empty values before the base reset runs.
 */
package font.table;

import app.value.ValueConverter;
import encoding.unicode.TextEncoding;

class KernSectionParser
  extends ParserBase
{

  /**
   * Null until reset runs or a result arrives from the kern pair child.
   */
  private MetricList startTable;
  private MetricList endTable;

  /**
   *
   * @param owner the data block being parsed
   * @param parent the enclosing parser
   */
  public KernSectionParser( DataBlock owner, final ParserBase parent )
  {
    super( owner, parent );
    patterns = new byte[][] { TextEncoding.getDefault().getBytes( "StartKernData" ) };
    // All three line endings are listed so that the section ends whichever line break the data
    // uses.
    delimiters = new byte[][] { TextEncoding.getDefault().getBytes( "EndKernData\r\n" ),
                                TextEncoding.getDefault().getBytes( "EndKernData\r" ),
                                TextEncoding.getDefault().getBytes( "EndKernData\n" ) };
    // push some children on the parser stack
    super.setChildren( new TokenScanner[] { new KernPairTable( owner, this ),
                         new KernTrackTable( owner, this ),
                       } );
  }

  /**
   * Captures child-produced kern tables (start/end) and forwards the result upward.
   *
   * @param o the object to operate on
   */
  @Override
  public final void accept( Object o )
  {
    KernPairTable start =
      ValueConverter.coerceTo( o, KernPairTable.class );
    if( start != null )
    {
      startTable = start.getKernPairs();
    }
    else
    {
      KernTrackTable end =
        ValueConverter.coerceTo( o, KernTrackTable.class );
      if( end != null )
      {
        endTable = end.getTracks();
      }
    }
    // Every object is forwarded, whether it was captured or not, so the base class still sees all
    // child results.
    super.accept( o );
  }

  @Override
  public final void reset()
  {
    // Replacing the lists, rather than clearing them, leaves any list handed out earlier
    // untouched.
    startTable = new MetricList();
    endTable = new MetricList();
    super.reset();
  }

  @Override
  protected final void onByte( int b )
  {
    super.onByte( b );
  }

  /**
   * @return the table captured from the kern pair child
   */
  public final MetricList getStartTable()
  {
    return startTable;
  }

  /**
   * @return the table captured from the kern track child
   */
  public final MetricList getEndTable()
  {
    return endTable;
  }
}
