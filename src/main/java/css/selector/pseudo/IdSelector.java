/*
 * ID test kept as an attribute named id whose value is the given name, so main renders as #main.
 */
package css.selector.pseudo;

import a.a.a.x5.b.a.array.StringUtils2;

final class IdSelector extends AttributeBase
{

  public IdSelector(String namespace, String name)
  {
    super(namespace, "id", name);
  }

  @Override
  public final String toPseudoString()
  {
    return StringUtils2.concatStrings("#", getValue());
  }

}
