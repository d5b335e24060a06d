/*
 * Attaches one pseudo-class or attribute test to a selector and renders the two back to back, so a
 * with :link gives a:link and p with class note gives p.note. setEvaluator reaches both parts.
 */
package css.selector.pseudo;

import a.a.a.x5.b.a.array.StringUtils2;
import app.style.css.AtRule;

public class CompoundSelector extends AbstractSelector
{
  private final SelectorText selector;
  private final PseudoText pseudo;

  public CompoundSelector(SelectorText selector, PseudoText pseudo)
  {
    this.selector = selector;
    this.pseudo = pseudo;
  }

  @Override
  public int specificity()
  {
    return 0;
  }

  /**
   * pseudo must be a BasePseudo and selector an AbstractSelector, or the casts throw; every
   * PseudoFactory product extends BasePseudo.
   */
  @Override
  public void setEvaluator(AtRule evaluator)
  {
    ((BasePseudo) pseudo).setEvaluator(evaluator);
    ((AbstractSelector) selector).setEvaluator(evaluator);
    super.setEvaluator(evaluator);
  }
  
  public PseudoText getPseudo()
  {
    return pseudo;
  }
  
  @Override
  public String toSelectorString()
  {
    return StringUtils2.concatStrings(selector.toSelectorString(), pseudo.toPseudoString());
  }
}
