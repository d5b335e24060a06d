package css.selector.pseudo;

final class LastChildPseudo extends PseudoClass
{

  public LastChildPseudo()
  {
    // Stateless ':last-child', rendered as a colon followed by the name.
    super("last-child");
  }

}
