/*
 * Class test kept as an attribute named class whose value is the class name, and rendered in dot
 * form.
 */
package css.selector.pseudo;

import a.a.a.x5.b.a.array.StringUtils2;

final class ClassSelector extends AttributeBase
{

  private boolean isSimple;
  
  public ClassSelector(String namespace, String name)
  {
    super(namespace, "class", name);
    // True when the name contains no space, so note gives true and a b gives false.
    this.isSimple = StringUtils2.indexOfIgnoreCase(getValue(), " ") == -1;
  }

  @Override
  public final String toPseudoString()
  {
    // For example, note renders as .note.
    return StringUtils2.concatStrings(".", getValue());
  }
 
}
