/*
 * Represents the :valid state pseudo-class, rendered from its fixed name.
 */
package css.selector.pseudo;

final class ValidPseudo extends PseudoState
{
  public ValidPseudo()
  {
    super("valid");
  }
}
