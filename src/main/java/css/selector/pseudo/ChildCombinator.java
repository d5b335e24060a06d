/*
 * Renders the child combinator between two selectors, so left ul and right li give ul > li.
 */
package css.selector.pseudo;

import a.a.a.x5.b.a.array.StringUtils2;

final class ChildCombinator extends BinarySelector
{

  public ChildCombinator(SelectorText left, SelectorText right)
  {
    super(left, right);
  }
  
  /**
   * Replaces the 10 inherited from BinarySelector.
   */
  @Override
  public final int specificity()
  {
    return 11;
  }

  @Override
  public final String toSelectorString()
  {    
    return StringUtils2.concatStrings(getLeft().toSelectorString(), " > ", getRight().toSelectorString());
  }

 
}
