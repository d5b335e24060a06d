/*
 * Identifies a glyph by its name string; both equality and hashing come from that name alone.
 */
package font.table;

import app.value.ValueConverter;
import app.core.lib.runtime.compat.system.array.StringUtil;

public class GlyphName
  extends GlyphId
{

  private java.lang.String _name;
  public static GlyphName NOTDEF = new GlyphName( ".notdef" );

  public GlyphName( java.lang.String v )
  {
    _name = v;
  }

  public java.lang.String getName()
  {
    return _name;
  }

  @Override
  public boolean equals( Object obj )
  {
    GlyphName other =
      ValueConverter.coerceTo( obj, GlyphName.class );
    // Objects that do not coerce to GlyphName compare unequal; two names are compared through
    // StringUtil.areEqual.
    if( other != null )
    {
      return StringUtil.areEqual( _name, other._name );
    }
    return false;
  }

  /**
   * @return a hash code value for this object.
   */
  @Override
  public int hashCode()
  {
    // Requires a non-null name; with a null name, String hashing throws NullPointerException here.
    return _name.hashCode();
  }

  /**
   * @return a string representation of this object
   */
  @Override
  public java.lang.String toString()
  {
    return _name;
  }
}
