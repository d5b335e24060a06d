/*
 * Represents the :root pseudo-class, rendered by PseudoClass from its name.
 */
package css.selector.pseudo;

final class RootPseudo extends PseudoClass
{

  public RootPseudo()
  {
    super("root");
  }
  
}
