/*
 * Wraps a whole selector as the argument of :not(...), so an inner selector that renders as p
 * gives :not(p).
 */
package css.selector.pseudo;

import app.style.css.AtRule;
import a.a.a.x5.b.a.array.StringUtils2;

public class NotPseudo extends PseudoClass
{
  
  private AbstractSelector inner;

  public NotPseudo(AbstractSelector inner)
  {
    super("not(");
    this.inner = inner;
  }
  
  @Override
  public void setEvaluator(AtRule evaluator)
  {
    // The inner selector tree gets the evaluator before this node stores it.
    inner.setEvaluator(evaluator);
    super.setEvaluator(evaluator);
  }
  
  @Override
  public String toPseudoString()
  {
    return StringUtils2.formatMessage(":{0}{1})", "not(", inner.toSelectorString());
  }
}
