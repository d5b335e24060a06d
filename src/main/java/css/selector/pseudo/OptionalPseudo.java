/*
 * Represents the :optional state pseudo-class, rendered from its fixed name.
 */
package css.selector.pseudo;

final class OptionalPseudo extends PseudoState {
  public OptionalPseudo()
  {
    super("optional");
  }
}
