package a.a.a.x5.model;

/**
 * Abstract Component subtype with no members, serving as the base of Unit, Part, Geometry and many
 * other model types.
 */
public abstract class Value extends Component
{
	
}
