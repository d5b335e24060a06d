/*
 * Represents the :read-only state pseudo-class, rendered from its fixed name.
 */
package css.selector.pseudo;

final class ReadOnlyPseudo extends PseudoState
{
  public ReadOnlyPseudo()
  {
    super("read-only");
  }
}
