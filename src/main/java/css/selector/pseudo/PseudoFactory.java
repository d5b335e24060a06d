/*
 * Creates every pseudo-class and attribute test behind the PseudoClassName type, so callers never
 * name the package-private classes. Each method builds a new object from its arguments and keeps
 * no state, and the results are later attached to selectors through CompoundSelector.
 */
package css.selector.pseudo;

import app.nth.NthExpression;
import a.a.a.x5.collections.IndexedList;

public class PseudoFactory
{

  /**
   * Returns a new factory on each call; instances hold no fields, so any one of them behaves the
   * same.
   */
  public static PseudoFactory getInstance()
  {
    return new PseudoFactory();
  }

  public PseudoClassName nthOfType(NthExpression nthExpression)
  {
    return new NthOfTypePseudo(nthExpression);
  }

  public PseudoClassName lastChild()
  {
    return new LastChildPseudo();
  }

  /**
   * Each attribute method passes namespace, name and value straight through; the namespace appears
   * in none of the rendered text.
   */
  public PseudoClassName attributeStartsWith(String namespace, String name, String value)
  {
    return new AttributeStartsWithSelector(namespace, name, value);
  }

  public PseudoClassName nthLastOfType(NthExpression nthExpression)
  {
    return new NthLastOfTypePseudo(nthExpression);
  }

  public PseudoClassName onlyChild()
  {
    return new OnlyChildPseudo();
  }

  public PseudoClassName attributeContains(String namespace, String name, String value)
  {
    return new AttributeContainsSelector(namespace, name, value);
  }

  public PseudoClassName firstOfType()
  {
    return new FirstOfTypePseudo();
  }

  public PseudoClassName attributeEndsWith(String namespace, String name, String value)
  {
    return new AttributeEndsWithSelector(namespace, name, value);
  }

  public PseudoClassName lastOfType()
  {
    return new LastOfTypePseudo();
  }

  public PseudoClassName onlyOfType()
  {
    return new OnlyOfTypePseudo();
  }

  public PseudoClassName root()
  {
    return new RootPseudo();
  }

  public PseudoClassName link()
  {
    return new LinkPseudo();
  }

  /**
   * Fixes the attribute as class, so the name becomes the value and renders as .name.
   */
  public PseudoClassName classSelector(String namespace, String name)
  {
    return new ClassSelector(namespace, name);
  }

  public PseudoClassName attributeEquals(String namespace, String name, String value)
  {
    return new AttributeEqualsSelector(namespace, name, value);
  }

  /**
   * The given selector tree is rendered inside :not( ), and it receives the same evaluator as this
   * pseudo-class.
   */
  public PseudoClassName not(AbstractSelector selector)
  {
    return new NotPseudo(selector);
  }

  /**
   * The list is rendered in its given order; an empty list gives :lang().
   */
  public PseudoClassName lang(IndexedList<String> languageRanges)
  {
    return new LangPseudo(languageRanges);
  }

  public PseudoClassName nthChild(NthExpression nthExpression)
  {
    return new NthChildPseudo(nthExpression);
  }

  /**
   * Throws SyntaxError unless the argument is ltr, rtl or auto.
   */
  public PseudoClassName dir(String argument)
  {
    return new DirPseudo(argument);
  }

  public PseudoClassName enabled()
  {
    return new EnabledPseudo();
  }

  public PseudoClassName disabled()
  {
    return new DisabledPseudo();
  }

  public PseudoClassName checked()
  {
    return new CheckedPseudo();
  }
  
  public PseudoClassName empty()
  {
    return new EmptyPseudo();
  }

  public PseudoClassName indeterminate()
  {
    return new IndeterminatePseudo();
  }

  public PseudoClassName valid()
  {
    return new ValidPseudo();
  }

  public PseudoClassName invalid()
  {
    return new InvalidPseudo();
  }

  public PseudoClassName required()
  {
    return new RequiredPseudo();
  }

  public PseudoClassName optional()
  {
    return new OptionalPseudo();
  }

  public PseudoClassName inRange()
  {
    return new InRangePseudo();
  }

  /**
   * Fixes the attribute as id, so the name renders as #name.
   */
  public PseudoClassName id(String namespace, String name)
  {
    return new IdSelector(namespace, name);
  }

  public PseudoClassName attributeContainsWord(String namespace, String name, String value)
  {
    return new AttributeWordSelector(namespace, name, value);
  }

  public PseudoClassName nthLastChild(NthExpression nthExpression)
  {
    return new NthLastChildPseudo(nthExpression);
  }

  public PseudoClassName firstChild()
  {
    return new FirstChildPseudo();
  }

  public PseudoClassName outOfRange()
  {
    return new OutOfRangePseudo();
  }

  public PseudoClassName readOnly()
  {
    return new ReadOnlyPseudo();
  }

  public PseudoClassName readWrite()
  {
    return new ReadWritePseudo();
  }

  /**
   * Builds a valueless attribute test, so name x renders as [x].
   */
  public PseudoClassName typeOnly(String namespace, String name)
  {
    return new TypeSelector(namespace, name);
  }

  /**
   * Uses the |= operator, so name lang and value en give [lang|="en"].
   */
  public PseudoClassName attributeLangPrefix(String namespace, String name, String value)
  {
    return new AttributeDashMatchSelector(namespace, name, value);
  }

}
