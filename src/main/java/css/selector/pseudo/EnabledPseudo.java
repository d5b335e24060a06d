/*
 * Represents the :enabled state pseudo-class, rendered from its fixed name.
 */
package css.selector.pseudo;

final class EnabledPseudo extends PseudoState
{

  public EnabledPseudo()
  {
    super("enabled");
  }

}
