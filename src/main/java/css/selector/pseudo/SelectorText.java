/*
 * Contract for any node that can render itself as selector text.
 */
package css.selector.pseudo;

public interface SelectorText
{
  public String toSelectorString();
}
