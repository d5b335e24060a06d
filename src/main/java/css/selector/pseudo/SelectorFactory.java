/*
 * Creates selector nodes behind the AbstractSelector type, so callers never name the
 * package-private combinator and name classes; each method returns a new node.
 */
package css.selector.pseudo;

public class SelectorFactory
{
  
  /**
   * The private constructor leaves getInstance as the only way to obtain a factory; each call
   * returns a new instance.
   */
  private SelectorFactory() {}

  public static SelectorFactory getInstance()
  {
    return new SelectorFactory();
  }

  /**
   * The parts are typed SelectorText, but setEvaluator later casts each one to AbstractSelector,
   * so callers must pass AbstractSelector objects.
   */
  public AbstractSelector descendant(SelectorText left, SelectorText right)
  {
    return new DescendantCombinator(left, right);
  }

  public AbstractSelector child(AbstractSelector left, AbstractSelector right)
  {
    return new ChildCombinator(left, right);
  }

  public AbstractSelector typeSelector(String name)
  {
    return new UniversalSelector(name);
  }
  
  public AbstractSelector namespacedSelector(String namespace, String name)
  {
    return new NamespacedNameSelector(namespace, name);
  }
  
  public CompoundSelector compound(AbstractSelector selector, PseudoText pseudo)
  {
    return new CompoundSelector(selector, pseudo);
  }
  
  /**
   * The returned node renders as StringUtils2.EMPTY rather than a star.
   */
  public AbstractSelector universal()
  {
    return new AnySelector();
  }
  
  public AbstractSelector adjacentSibling(SelectorText left, SelectorText right)
  {
    return new AdjacentSiblingCombinator(left, right);
  }
  
  /**
   * Joins the two texts with no separator.
   */
  public AbstractSelector sequence(AbstractSelector left, AbstractSelector right)
  {
    return new SelectorSequence(left, right);
  }
  
  public AbstractSelector pseudoElement(String namespace, String name)
  {
    return new PseudoElementSelector(namespace, name);
  }
  
  public AbstractSelector generalSibling(SelectorText left, SelectorText right)
  {
    return new GeneralSiblingCombinator(left, right);
  }

}
