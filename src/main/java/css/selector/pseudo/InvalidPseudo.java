/*
 * Represents the :invalid state pseudo-class, rendered from its fixed name.
 */
package css.selector.pseudo;

final class InvalidPseudo extends PseudoState {

  public InvalidPseudo()
  {
    super("invalid");
  }
  
}
