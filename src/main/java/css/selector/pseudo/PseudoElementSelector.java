/*
 * Pseudo-element node with specificity 9, rendered as a single colon plus the name, as in :before;
 * its namespace is stored but not rendered.
 */
package css.selector.pseudo;

import a.a.a.x5.b.a.array.StringUtils2;

public class PseudoElementSelector extends NameSelector
{

  public PseudoElementSelector(String namespace, String name)
  {
    super(namespace, name);
  }

  @Override
  public int specificity()
  {
    return 9;
  }

  @Override
  public String toSelectorString()
  {
    return StringUtils2.concatStrings(":", getName());
  }

}
