/*
 * Represents the :disabled state pseudo-class, rendered from its fixed name.
 */
package css.selector.pseudo;

final class DisabledPseudo extends PseudoState {

  public DisabledPseudo()
  {
    super("disabled");
  }
}
