/*
 * Type selector with an optional namespace prefix and specificity 4.
 */
package css.selector.pseudo;

import a.a.a.x5.b.a.array.StringUtils2;

final class NamespacedNameSelector extends NameSelector
{

  public NamespacedNameSelector(String namespace, String name)
  {
    super(namespace, name);
  }

  @Override
  public final int specificity()
  {
    return 4;
  }

  @Override
  public final String toSelectorString()
  {
    // Namespace svg and name rect give svg|rect; a null namespace gives just rect.
    if (getNamespace() != null)
      return StringUtils2.formatMessage("{0}|{1}", getNamespace(), getName());
    else
      return getName();
  }
}
