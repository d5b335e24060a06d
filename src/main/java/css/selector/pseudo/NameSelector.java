/*
 * Base for selectors named by an optional namespace and a name; each subclass decides how the two
 * appear in its text.
 */
package css.selector.pseudo;

abstract class NameSelector extends AbstractSelector
{

  private String namespace;
  private String name;

  protected NameSelector(String namespace, String name)
  {
    this.namespace = namespace;
    this.name = name;
  }

  public String getNamespace()
  {
    return namespace;
  }

  public String getName()
  {
    return name;
  }

}
