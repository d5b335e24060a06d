/*
 * Shared state for attribute-style simple tests: an attribute name and an optional value. A
 * default bracket rendering is given here, and each subclass overrides it to show its own
 * operator.
 */
package css.selector.pseudo;

import a.a.a.x5.b.a.array.StringUtils2;

abstract class AttributeBase extends BasePseudo
    implements PseudoClassName
{

  /**
   * Holds the namespace argument; it appears in none of the rendered text.
   */
  private String prefix;
  private String attribute;
  private String value;

  protected AttributeBase(String namespace, String name, String value)
  {
    this.prefix = namespace;
    this.attribute = name;
    this.value = value;
  }

  public final String getAttribute()
  {
    return attribute;
  }

  public final String getValue()
  {
    return value;
  }
  
  @Override
  public String toPseudoString()
  {
    // A null value gives a bare presence test such as [title]; otherwise the value is quoted, as
    // in [title="x"].
    if (value == null)
      return StringUtils2.concatObjects('[', attribute, ']');
    else
      return StringUtils2.concatObjects('[', attribute, "=\"", value, "\"]");
  }
}
