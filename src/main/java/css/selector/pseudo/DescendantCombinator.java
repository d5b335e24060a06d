/*
 * Renders the descendant combinator as a single space, so div and p give div p; specificity stays
 * at BinarySelector's 10.
 */
package css.selector.pseudo;

import a.a.a.x5.b.a.array.StringUtils2;

final class DescendantCombinator extends BinarySelector
{

  public DescendantCombinator(SelectorText left, SelectorText right)
  {
    super(left, right);
  }

  @Override
  public final String toSelectorString()
  {
    return StringUtils2.concatStrings(getLeft().toSelectorString(), " ", getRight().toSelectorString());
  }
}
