/*
 * Holds an element declaration's settings as mutable properties that the schema model fills and
 * the validator reads. setQualifiedName stores QualifiedName.EMPTY for null, so getQualifiedName
 * never returns null. The substitution list is created once and handed out directly, so callers
 * add members to it in place. The element type is kept as Object behind two typed setters, so
 * readers must test whether it is a SchemaType or a ValueType.
 */
package xml.schema.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An element particle (XML Structures, section 3.3): its qualified name, whether it is abstract,
 * the elements that may stand in for it (its substitution group members), its type, whether it
 * is nillable, and the default or fixed value of its content.
 */
public class XmlSchemaElement extends Particle
{
	private QualifiedName qualifiedName = QualifiedName.EMPTY;
	private boolean isAbstract;
	private final List<XmlSchemaElement> substitutes = new ArrayList<XmlSchemaElement>();
	/**
	 * Only the two setElementType overloads write it, so it holds a SchemaType, a ValueType or
	 * null.
	 */
	private Object elementType;
	private boolean nillable;
	private String defaultValue;
	private String fixedValue;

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

	/**
	 * The element's type definition: a complex type (SchemaType) or a simple type (ValueType);
	 * null stands for anyType.
	 */
	public Object getElementType()
	{
		return elementType;
	}

	public void setElementType(SchemaType value)
	{
		elementType = value;
	}

	public void setElementType(ValueType value)
	{
		elementType = value;
	}

	/** Whether an instance may be nilled with xsi:nil="true". */
	public boolean isNillable()
	{
		return nillable;
	}

	public void setNillable(boolean value)
	{
		nillable = value;
	}

	/** The default value of the element's simple content, or null. */
	public String getDefaultValue()
	{
		return defaultValue;
	}

	public void setDefaultValue(String value)
	{
		defaultValue = value;
	}

	/** The value the element's simple content is fixed to, or null. */
	public String getFixedValue()
	{
		return fixedValue;
	}

	public void setFixedValue(String value)
	{
		fixedValue = value;
	}
}
