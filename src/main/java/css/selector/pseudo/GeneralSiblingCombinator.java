/*
 * Renders the general-sibling combinator between two selectors, so left h1 and right p give h1 ~
 * p.
 */
package css.selector.pseudo;

import a.a.a.x5.b.a.array.StringUtils2;

final class GeneralSiblingCombinator extends InfixSelector
{
  public GeneralSiblingCombinator(SelectorText left, SelectorText right)
  {
    super(left, right);
  }

  @Override
  public final int specificity()
  {
    // Fixed value; the specificities of the two parts are not added in.
    return 13;
  }

  @Override
  public final String toSelectorString()
  {
    return StringUtils2.concatStrings(getLeft().toSelectorString(), " ~ ", getRight().toSelectorString());
  }
}
