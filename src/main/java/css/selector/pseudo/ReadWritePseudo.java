/*
 * Represents the :read-write state pseudo-class, rendered from its fixed name.
 */
package css.selector.pseudo;

final class ReadWritePseudo extends PseudoState
{
  public ReadWritePseudo()
  {
    super("read-write");
  }
}
