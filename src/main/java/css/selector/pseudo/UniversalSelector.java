/*
 * Star selector with an optional namespace prefix and specificity 1; its name is always null.
 */
package css.selector.pseudo;

import a.a.a.x5.b.a.array.StringUtils2;

class UniversalSelector extends NameSelector
{

  public UniversalSelector(String prefix)
  {
    super(prefix, null);
  }

  @Override
  public int specificity()
  {
    return 1;
  }
  
  @Override
  public String toSelectorString()
  {
    // No prefix gives *, and prefix svg gives svg|*.
    if (getNamespace() != null)
      return StringUtils2.formatMessage("{0}|*", getNamespace());
    else
      return "*";
  }

}
