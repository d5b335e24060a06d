/*
 * Base for every selector node: each one returns a fixed specificity, renders itself as selector
 * text, and can be given an AtRule evaluator.
 */
package css.selector.pseudo;

import app.style.css.AtRule;

public abstract class AbstractSelector
    implements SelectorText
{

  /**
   * Set only through setEvaluator; nodes that have parts override setEvaluator so the same AtRule
   * also reaches each part.
   */
  private AtRule evaluator;
  
  public abstract int specificity();

  public void setEvaluator(AtRule evaluator)
  {
    this.evaluator = evaluator;
  }
  
  @Override
  public abstract String toSelectorString();
}
