/*
 * Two-part selector node like BinarySelector, but it leaves specificity abstract, so each subclass
 * must return its own value.
 */
package css.selector.pseudo;

import app.style.css.AtRule;

abstract class InfixSelector extends AbstractSelector
{

  private SelectorText left;
  private SelectorText right;

  protected InfixSelector(SelectorText left, SelectorText right)
  {
    this.left = left;
    this.right = right;
  }

  @Override
  public void setEvaluator(AtRule evaluator)
  {
    // This node stores the evaluator first, then both parts get it; both parts must be non-null
    // AbstractSelector instances or a cast or call throws.
    super.setEvaluator(evaluator);
    ((AbstractSelector)left).setEvaluator(evaluator);
    ((AbstractSelector)right).setEvaluator(evaluator);
  }

  protected final SelectorText getRight()
  {
    return this.right;
  }

  protected final SelectorText getLeft()
  {
    return this.left;
  }
}
