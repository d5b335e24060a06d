/*
 * Represents the :first-child pseudo-class, rendered by PseudoClass from its name.
 */
package css.selector.pseudo;

final class FirstChildPseudo extends PseudoClass
{

  public FirstChildPseudo()
  {
    super("first-child");
  }
  
}
