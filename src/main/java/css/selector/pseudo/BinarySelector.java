/*
 * Two-part selector node with a default specificity of 10 that hands an evaluator down to both of
 * its parts.
 */
package css.selector.pseudo;

import app.style.css.AtRule;

abstract class BinarySelector extends AbstractSelector
{

  private SelectorText left;
  private SelectorText right;

  protected BinarySelector(SelectorText left, SelectorText right)
  {
    this.left = left;
    this.right = right;
  }
  
  @Override
  public int specificity()
  {
    return 10;
  }

  @Override
  public void setEvaluator(AtRule evaluator)
  {
    ((AbstractSelector)left).setEvaluator(evaluator);
    // left must be a non-null AbstractSelector, or the cast throws ClassCastException; right may
    // be null and is then skipped.
    if (right != null)
      ((AbstractSelector)right).setEvaluator(evaluator);
    // The parts receive the evaluator before this node stores its own copy.
    super.setEvaluator(evaluator);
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
