/*
 * Collects one element's attribute definitions from ATTLIST declarations, keyed by attribute name
 * in a LinkedHashMap.
 */
package xml.schema.model;

import java.util.LinkedHashMap;

/** The attribute definitions a DTD's ATTLIST declarations give for one element. */
public class AttributeTable {

	private final String elementName;
	private final LinkedHashMap<String, AttrValue> definitions = new LinkedHashMap<String, AttrValue>();

	public AttributeTable(String elementName) {
		this.elementName = elementName;
	}

	public String getElementName() {
		return elementName;
	}

	/** The definition of the named attribute, or null. */
	public AttrValue findAttribute(String name) {
		return definitions.get(name);
	}

	/** Adds a definition; an attribute defined twice keeps its first definition. */
	public void add(AttrValue definition) {
		// A later definition of an existing name is dropped silently: adding x and then another x
		// keeps the first one, and size stays 1.
		if (!definitions.containsKey(definition.getName())) {
			definitions.put(definition.getName(), definition);
		}
	}

	public int size() {
		return definitions.size();
	}
}
