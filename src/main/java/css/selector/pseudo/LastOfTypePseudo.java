package css.selector.pseudo;

final class LastOfTypePseudo extends PseudoClass
{
  
  public LastOfTypePseudo()
  {
    // Stateless ':last-of-type', rendered as a colon followed by the name.
    super("last-of-type");
  }
  
}
