/*
 * Universal selector with no namespace that renders as StringUtils2.EMPTY instead of the inherited
 * star and keeps specificity 1.
 */
package css.selector.pseudo;

import a.a.a.x5.b.a.array.StringUtils2;

final class AnySelector extends UniversalSelector
{

  public AnySelector()
  {
    super(null);
  }
  
  @Override
  public final String toSelectorString()
  {
    return StringUtils2.EMPTY;
  }

}
