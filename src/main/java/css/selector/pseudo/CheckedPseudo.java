package css.selector.pseudo;

/**
 * Stateless ':checked', rendered as a colon followed by the name.
 */
final class CheckedPseudo extends PseudoClass {

  public CheckedPseudo()
  {
    super("checked");
  }
  
}
