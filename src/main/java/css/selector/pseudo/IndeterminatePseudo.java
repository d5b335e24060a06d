/*
 * Represents the :indeterminate state pseudo-class, rendered from its fixed name.
 */
package css.selector.pseudo;

final class IndeterminatePseudo extends PseudoState
{
  public IndeterminatePseudo()
  {
    super("indeterminate");
  }
}
