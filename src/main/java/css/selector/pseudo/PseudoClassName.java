/*
 * Adds nothing to PseudoText; every PseudoFactory method returns this type.
 */
package css.selector.pseudo;

public interface PseudoClassName extends PseudoText
{

}
