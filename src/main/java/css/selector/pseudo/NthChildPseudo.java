/*
 * Builds :nth-child( with forward and anyType both set to true.
 */
package css.selector.pseudo;

import app.nth.NthExpression;

final class NthChildPseudo extends NthPseudo
{
  public NthChildPseudo(NthExpression nthArgument)
  {
    super(nthArgument, "nth-child(", true, true);
  }
}
