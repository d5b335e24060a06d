/*
 * Represents the :required state pseudo-class, rendered from its fixed name.
 */
package css.selector.pseudo;

final class RequiredPseudo extends PseudoState
{
  public RequiredPseudo()
  {
    super("required");
  }
}
