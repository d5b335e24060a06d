/*
 * Joins two selectors with no separator, so parts that render as a and .x give a.x; its
 * specificity is 0.
 */
package css.selector.pseudo;

import a.a.a.x5.b.a.array.StringUtils2;
import app.style.css.AtRule;

final class SelectorSequence extends AbstractSelector
{

  private AbstractSelector left;
  private AbstractSelector right;

  public SelectorSequence(AbstractSelector left, AbstractSelector right)
  {
    this.left = left;
    this.right = right;
  }

  @Override
  public final int specificity()
  {
    return 0;
  }

  @Override
  public final void setEvaluator(AtRule evaluator)
  {
    // The left part gets the evaluator before the right part.
    left.setEvaluator(evaluator);
    right.setEvaluator(evaluator);
  }

  @Override
  public final String toSelectorString()
  {
    return StringUtils2.concatStrings(left.toSelectorString(), right.toSelectorString());
  }
}
