package xml.schema.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An element particle (XML Structures, section 3.3): its qualified name, whether it is abstract,
 * and the elements that may stand in for it (its substitution group members).
 */
public class XmlSchemaElement extends Particle
{
	private QualifiedName qualifiedName = QualifiedName.EMPTY;
	private boolean isAbstract;
	private final List<XmlSchemaElement> substitutes = new ArrayList<XmlSchemaElement>();

	public QualifiedName getQualifiedName()
	{
		return qualifiedName;
	}

	public void setQualifiedName(QualifiedName value)
	{
		qualifiedName = value == null ? QualifiedName.EMPTY : value;
	}

	public boolean isAbstract()
	{
		return isAbstract;
	}

	public void setAbstract(boolean value)
	{
		isAbstract = value;
	}

	/** The elements of this element's substitution group. */
	public List<XmlSchemaElement> getSubstitutes()
	{
		return substitutes;
	}
}
