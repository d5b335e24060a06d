package css.selector.pseudo;

/**
 * Stateless ':link', rendered as a colon followed by the name.
 */
final class LinkPseudo extends PseudoClass
{

  public LinkPseudo()
  {
    super("link");
  }
  
}
