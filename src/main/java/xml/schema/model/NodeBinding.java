/*
 * Named component with no members of its own, bound to a SourceDocument at construction.
 */
package xml.schema.model;

final class NodeBinding extends AbstractNamedComponent
{
	NodeBinding (SourceDocument owner)
	{
		super (owner);
	}
}
