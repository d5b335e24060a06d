/*
 * Represents the :in-range state pseudo-class, rendered from its fixed name.
 */
package css.selector.pseudo;

final class InRangePseudo extends PseudoState
{
  public InRangePseudo()
  {
    super("in-range");
  }
}
