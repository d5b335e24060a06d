/*
 * A charset record whose parse positions the reader at the stored offset, skips one 16-bit field
 * and replaces indexMap with the integer list read from that point.
 */
package font.table;

import app.value.ValueConverter;
import app.collections4.ObjectList;

public class CharsetEntry
  extends NamedObject
{

  /**
   * Empty until parse runs, which discards it for the newly read list.
   */
  private ObjectList<Integer> indexMap = new ObjectList<Integer>();

  /**
   * Constructs an entry with the given identifier and name.
   *
   * @param id the numeric identifier
   * @param v the name string
   */
  CharsetEntry( long id, String v )
  {
    super( id, v );
  }

  /**
   * Seeks to the record's offset, skips a 16-bit value, and reads the following integer list.
   *
   * @param data the reader to read from
   * @param type the class of the object to parse
   */
  @Override
  void parse( FontDataReader data, Class<? extends Object> type )
  {
    data.seek( ValueConverter.toLong( offset, 10 ) );
    data.readUint16();
    indexMap = OffsetTable.readIntList( data );
  }
}
