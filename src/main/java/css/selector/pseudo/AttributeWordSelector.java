/*
 * Renders an attribute test with the ~= operator and always quotes the value, so name rel and
 * value next give [rel~="next"].
 */
package css.selector.pseudo;

import a.a.a.x5.b.a.array.StringUtils2;

final class AttributeWordSelector extends AttributeBase
{

  public AttributeWordSelector(String namespace, String name, String value)
  {
    super(namespace, name, value);
  }

  @Override
  public final String toPseudoString()
  {
    return StringUtils2.concatObjects('[', getAttribute(), "~=\"", getValue(), "\"]");
  }
}
