/*
 * Builds :nth-last-child( with forward set to false and anyType set to true.
 */
package css.selector.pseudo;

import app.nth.NthExpression;

final class NthLastChildPseudo extends NthPseudo

{
  public NthLastChildPseudo(NthExpression nthArgument)
  {
    super(nthArgument, "nth-last-child(", false, true);
  }
}
