/*
 * Adapts the static TableReader.readPalette to LongRangeReaderBase, calling it with the stored
 * owner followed by record, data, pos and len.
 */
package a.a.a.x5.b.a.codec;

final class LongRangeReaderA extends LongRangeReaderBase
{
  private TableReader owner;

  LongRangeReaderA( final TableReader outer, final TableReader owner )
  {
    this.owner = owner;
  }

  @Override
  public final boolean readLongRange( final GlyphRecord record, final byte[] data, final long pos, final long len )
  {
    return TableReader.readPalette(owner, record, data, pos, len);
  }
}
