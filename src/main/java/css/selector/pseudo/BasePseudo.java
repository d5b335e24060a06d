/*
 * Common base of every pseudo-class and attribute test; it stores the AtRule passed to
 * setEvaluator.
 */
package css.selector.pseudo;

import app.style.css.AtRule;

public abstract class BasePseudo
    implements PseudoText
{

  private AtRule evaluator;
  
  public void setEvaluator(AtRule evaluator)
  {
    this.evaluator = evaluator;
  }

}
