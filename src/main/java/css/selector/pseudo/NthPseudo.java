/*
 * Base for the nth pseudo-classes. It stores an NthExpression and two flags chosen by each
 * subclass, and renders a colon, the name, the formatted expression and a closing parenthesis.
 */
package css.selector.pseudo;

import a.a.a.x5.b.a.array.StringUtils2;
import app.nth.NthExpression;

abstract class NthPseudo extends PseudoClass
{

  private NthExpression nthArgument;
  private boolean forward;
  private boolean anyType;

  protected NthPseudo(NthExpression expression, String name, boolean forward,
                      boolean anyType)
  {
    super(name);
    this.nthArgument = expression;
    this.forward = forward;
    this.anyType = anyType;
  }

  @Override
  public String toPseudoString()
  {
    // Each name already ends with an opening parenthesis, so NthChildPseudo gives :nth-child(
    // followed by nthArgument.format() and ).
    return StringUtils2.concatObjects(':', getName(), nthArgument.format(), ")");
  }
  
}
