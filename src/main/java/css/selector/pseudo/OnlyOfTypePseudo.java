/*
 * Represents the :only-of-type pseudo-class, rendered by PseudoClass from its name.
 */
package css.selector.pseudo;

final class OnlyOfTypePseudo extends PseudoClass
{

  public OnlyOfTypePseudo()
  {
    super("only-of-type");
  }
  
}
