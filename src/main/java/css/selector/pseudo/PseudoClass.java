/*
 * Base for named pseudo-classes that renders a colon and then the name, as in :first-child;
 * functional ones whose names end in an opening parenthesis override the rendering.
 */
package css.selector.pseudo;

import a.a.a.x5.b.a.array.StringUtils2;

public abstract class PseudoClass extends BasePseudo
    implements PseudoClassName
{

  private String name;

  protected PseudoClass(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return this.name;
  }

  @Override
  public String toPseudoString()
  {
    return StringUtils2.concatObjects(':', name);
  }  

}
