/*
 * Represents the :first-of-type pseudo-class, rendered by PseudoClass from its name.
 */
package css.selector.pseudo;

final class FirstOfTypePseudo extends PseudoClass
{
  public FirstOfTypePseudo()
  {
    super("first-of-type");
  }
  
}
