/*
 * Attribute test built with a null value, so it renders through AttributeBase as [name].
 */
package css.selector.pseudo;

final class TypeSelector extends AttributeBase
{

  public TypeSelector(String namespace, String name)
  {
    super(namespace, name, null);
  }

}
