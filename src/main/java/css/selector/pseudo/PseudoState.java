/*
 * Subclass of PseudoClass that adds no behaviour; the state pseudo-classes such as :enabled and
 * :dir extend it.
 */
package css.selector.pseudo;

abstract class PseudoState extends PseudoClass
{

  protected PseudoState(String name)
  {
    super(name);
  }

}
