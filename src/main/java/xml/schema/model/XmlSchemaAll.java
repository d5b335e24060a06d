/*
 * Adds to the inherited group only the emptiness test, which scans the items and returns false at
 * the first particle for which isEmptyRange is false. Items that are not particles are skipped,
 * and a group with no items counts as emptiable.
 */
package xml.schema.model;

/**
 * An all model group: each of its element particles at most once, in any order (XML Structures,
 * section 3.8). It is emptiable when every element in it may be absent.
 */
public class XmlSchemaAll extends SchemaGroupBase
{
	/** Whether content with none of the group's elements satisfies it. */
	final boolean isEmptiable()
	{
		for (int i = 0; i < getItems().size(); i++)
		{
			XmlNode item = getItems().itemAt(i);
			if (item instanceof Particle && !((Particle) item).isEmptyRange())
				return false;
		}
		return true;
	}
}
