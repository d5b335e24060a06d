/*
 * Represents the :only-child pseudo-class, rendered by PseudoClass from its name.
 */
package css.selector.pseudo;

final class OnlyChildPseudo extends PseudoClass
{
  
  public OnlyChildPseudo()
  {
    super("only-child");
  }
}
