package xml.schema.model;

import app.collections3.GrowableArrayList;

/**
 * Helpers the schema components share while they are read.
 */
final class SchemaUtil {

	private SchemaUtil() {
	}

	static boolean isNCName(String name) {
		return XmlChars.isNCName(name);
	}

	/**
	 * Keeps the reader's current attribute on obj: a namespace declaration goes to its namespaces,
	 * any other attribute (one the schema vocabulary doesn't define) to its unhandled-attribute list,
	 * which is created on first use.
	 */
	static void addUnhandledAttribute(XmlReaderBase reader, XmlNode obj) {
		if ("xmlns".equals(reader.getPrefix())) {
			obj.getLocation().add(reader.getLocalName(), reader.getValue());
		} else if ("xmlns".equals(reader.getQualifiedName())) {
			obj.getLocation().add("", reader.getValue());
		} else {
			if (obj.handler == null) {
				obj.handler = new GrowableArrayList();
			}
			AttributeNode attr = new DocumentNode().createAttribute(reader.getPrefix(), reader.getLocalName(),
					reader.getNamespaceUri());
			attr.setNodeValue(reader.getValue());
			obj.handler.appendItem(attr);
		}
	}
}
