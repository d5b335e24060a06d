/*
 * Builds :nth-last-of-type( with forward and anyType both set to false.
 */
package css.selector.pseudo;

import app.nth.NthExpression;

final class NthLastOfTypePseudo extends NthPseudo

{
  public NthLastOfTypePseudo(NthExpression nthArgument)
  {
    super(nthArgument, "nth-last-of-type(", false, false);
  }

}
