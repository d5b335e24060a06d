/*
 * Adds a name string to an OffsetTable; the name is set once at construction, together with the
 * identifier passed to the base class.
 */
package font.table;

public abstract class NamedObject
  extends OffsetTable
{

  private String name;

  /**
   * Constructs a named object with the given identifier and name.
   *
   * @param id the numeric identifier
   * @param v the name string
   */
  NamedObject( long id, String v )
  {
    super( id );
    name = v;
  }

  /**
   * Returns the name string.
   *
   * @return the name.
   */
  public String getName()
  {
    return name;
  }
}
