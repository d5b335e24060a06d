/*
 * Holds the per-schema state that components consult while compiling: the target namespace, the
 * current compilation id, an id table and the global component maps. A component compares the id
 * it carries with compilationId to decide whether to check itself again, as
 * AttributeGroupRef.validateNode does. newCompilation must therefore be called before recompiling,
 * or components keep their old results.
 */
package xml.schema.model;

import a.a.a.x5.b.a.array.Guid;
import java.util.HashMap;

/**
 * A schema document as its components are compiled against it (XML Structures, section 3.15):
 * its target namespace, the id of the current compilation, the ids its components declared, and
 * its top-level components and, once compiled, its global elements, attributes and attribute
 * groups by qualified name. lenient is set when parts of the
 * schema could not be read, so that references into them are not reported again.
 */
public class CompilationContext extends XmlNode
{
	/**
	 * Empty means no target namespace; the setter stores empty for null, so this is never null.
	 */
	private String targetNamespace = "";
	/** Set anew for each compilation; a component compiled under it carries the same id. */
	Guid compilationId = Guid.newGuid();
	/**
	 * Filled through SchemaUtil.addId during validation and cleared for each compilation.
	 */
	private final HashMap<String, XmlNode> idTable = new HashMap<String, XmlNode>();
	private final NodeMap attributes = new NodeMap();
	private final NodeMap attributeGroups = new NodeMap();
	private final NodeMap elements = new NodeMap();
	private final NodeList2 items = new NodeList2();
	boolean lenient;

	public CompilationContext()
	{
	}

	public String getTargetNamespace()
	{
		return targetNamespace;
	}

	public void setTargetNamespace(String value)
	{
		targetNamespace = value == null ? "" : value;
	}

	/** The ids declared by the components of this schema, with the component of each. */
	final HashMap<String, XmlNode> getIdTable()
	{
		return idTable;
	}

	/** The global attribute declarations by qualified name. */
	public NodeMap getAttributes()
	{
		return attributes;
	}

	/** The attribute groups by qualified name. */
	public NodeMap getAttributeGroups()
	{
		return attributeGroups;
	}

	/** The global element declarations by qualified name. */
	public NodeMap getElements()
	{
		return elements;
	}

	/**
	 * The top-level components of the schema in document order (element declarations, attribute
	 * declarations, attribute groups); compiling the schema files them under their names.
	 */
	public NodeList2 getItems()
	{
		return items;
	}

	/** The attribute group of the given name, or null. */
	final XmlAttributeGroup findAttributeGroup(QualifiedName name)
	{
		XmlNode group = attributeGroups.get(name);
		// A name that maps to something other than an XmlAttributeGroup also yields null.
		return group instanceof XmlAttributeGroup ? (XmlAttributeGroup) group : null;
	}

	/** Starts a new compilation: components compiled before it are compiled again. */
	final void newCompilation()
	{
		compilationId = Guid.newGuid();
		// Ids from the previous run are dropped so that they don't clash with the same ids when
		// they are registered again.
		idTable.clear();
		dependencies.clear();
	}
}
