/*
 * Represents the :empty pseudo-class, rendered by PseudoClass from its fixed name.
 */
package css.selector.pseudo;

final class EmptyPseudo extends PseudoClass {

  public EmptyPseudo()
  {
    super("empty");
  }
  
}
