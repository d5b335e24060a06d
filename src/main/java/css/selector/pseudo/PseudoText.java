/*
 * Contract for text that follows a selector, as CompoundSelector uses it.
 */
package css.selector.pseudo;

public interface PseudoText
{
  public String toPseudoString();
}
