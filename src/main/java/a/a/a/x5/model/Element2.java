/*
 * Abstract Component subtype with no members, extended by empty classes such as Group and Leaf.
 */
package a.a.a.x5.model;

public abstract class Element2 extends Component
{
		
}
