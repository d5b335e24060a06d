/*
 * Builds :nth-of-type( with forward set to true and anyType set to false.
 */
package css.selector.pseudo;

import app.nth.NthExpression;

final class NthOfTypePseudo extends NthPseudo
{

  public NthOfTypePseudo(NthExpression nthArgument)
  {
    super(nthArgument, "nth-of-type(", true, false);
  }


}
