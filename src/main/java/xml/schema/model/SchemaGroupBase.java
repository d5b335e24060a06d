/*
 * Keeps a model group's particles in one list, which getItems and getChildren both return. When
 * the group itself is attached, it re-parents those particles.
 */
package xml.schema.model;

/**
 * Base of the model groups (sequence, choice, all; XML Structures, section 3.8): the particles
 * the group holds, in document order.
 */
public abstract class SchemaGroupBase extends Particle
{
	private final NodeList2 items = new NodeList2();

	/** The particles of the group. */
	public NodeList2 getItems()
	{
		return items;
	}

	/** The particles of the group (getItems under the name the particle code calls). */
	public final NodeList2 getChildren()
	{
		return getItems();
	}

	@Override
	void attachTo(XmlNode parent)
	{
		super.attachTo(parent);
		// This runs after the group's own attach, so each particle's parent ends up as this group
		// rather than the group's parent.
		for (int i = 0; i < items.size(); i++)
			items.itemAt(i).attachTo(this);
	}
}
