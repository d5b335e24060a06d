/*
 * Represents the :out-of-range state pseudo-class, rendered from its fixed name.
 */
package css.selector.pseudo;

final class OutOfRangePseudo extends PseudoState
{
  public OutOfRangePseudo()
  {
    super("out-of-range");
  }
}
