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

	/** form: 1 qualified, 2 unqualified, 0 for any other value. */
	static int readForm(String value) {
		if ("qualified".equals(value))
			return 1;
		if ("unqualified".equals(value))
			return 2;
		return 0;
	}

	/** use: 1 optional, 2 prohibited, 3 required, 0 for any other value. */
	static int readUse(String value) {
		if ("optional".equals(value))
			return 1;
		if ("prohibited".equals(value))
			return 2;
		if ("required".equals(value))
			return 3;
		return 0;
	}

	/** processContents: 1 skip, 2 lax, 3 strict, 0 for any other value. */
	static int readProcessContents(String value) {
		if ("skip".equals(value))
			return 1;
		if ("lax".equals(value))
			return 2;
		if ("strict".equals(value))
			return 3;
		return 0;
	}

	/**
	 * A QName attribute value (Namespaces in XML, section 4): its prefix is resolved at the
	 * reader's position, an unprefixed name takes the default namespace. An invalid name or an
	 * unbound prefix is reported and gives the empty name.
	 */
	static QualifiedName readQName(XmlReaderBase reader, String value, Sink context) {
		String text = value == null ? "" : value.trim();
		int colon = text.indexOf(':');
		String prefix = colon < 0 ? "" : text.substring(0, colon);
		String local = colon < 0 ? text : text.substring(colon + 1);
		if ((colon >= 0 && !isNCName(prefix)) || !isNCName(local)) {
			XmlNode.reportError(context, text + " is an invalid QName. Either name or namespace is not a NCName", null);
			return QualifiedName.EMPTY;
		}
		String ns = reader.lookupNamespace(prefix);
		if (ns == null) {
			if (colon >= 0) {
				XmlNode.reportError(context, "Namespace Prefix '" + prefix + "' could not be resolved", null);
				return QualifiedName.EMPTY;
			}
			ns = "";
		}
		return new QualifiedName(local, ns);
	}

	/**
	 * Records the id of a component: it must be an NCName and unique within the schema; a bad or
	 * repeated id is reported on the component.
	 */
	static void addId(String id, XmlNode obj, java.util.Map<String, XmlNode> ids, Sink context) {
		if (id == null)
			return;
		if (!isNCName(id)) {
			obj.reportNode(context, id + " is not a valid id attribute");
		} else if (ids.containsKey(id)) {
			obj.reportNode(context, "Duplicate id attribute " + id);
		} else {
			ids.put(id, obj);
		}
	}

	/**
	 * Stores a named component: a second one under the same name is reported unless one of the
	 * two redefines the other.
	 */
	static void addToTable(NodeMap table, XmlNode obj, QualifiedName name, Sink context) {
		if (table.contains(name)) {
			XmlNode existing = table.get(name);
			if (obj.checked) {
				if (obj.owner == null)
					obj.owner = existing;
				table.set(name, obj);
				return;
			}
			if (existing.checked) {
				if (existing.owner == null)
					existing.owner = obj;
				return;
			}
			obj.reportNode(context, "Named item " + name + " was already contained in the schema object table.");
			return;
		}
		table.set(name, obj);
	}

	private static boolean sameAttribute(SchemaAttribute a, XmlNode other) {
		if (!(other instanceof SchemaAttribute))
			return false;
		SchemaAttribute b = (SchemaAttribute) other;
		return a.getForm() == b.getForm() && a.getSchemaTypeName().equals(b.getSchemaTypeName())
				&& java.util.Objects.equals(a.getFixedValue(), b.getFixedValue())
				&& java.util.Objects.equals(a.getDefaultValue(), b.getDefaultValue());
	}

	private static void addAttributeUse(NodeMap uses, SchemaAttribute attribute, Sink context, boolean skipEquivalent) {
		QualifiedName ref = attribute.getRefName();
		if (ref != null && !ref.isEmpty() && (!skipEquivalent || !sameAttribute(attribute, uses.get(ref))))
			addToTable(uses, attribute, ref, context);
		else if (!skipEquivalent || !sameAttribute(attribute, uses.get(attribute.getQualifiedName())))
			addToTable(uses, attribute, attribute.getQualifiedName(), context);
	}

	/**
	 * Builds the attribute uses of a component from its attributes and attribute-group references
	 * (XML Structures, section 3.4.2): each referenced group is validated and its uses taken over,
	 * a group that reaches itself is reported, and a repeated attribute name is reported. The
	 * wildcard in effect comes back in wildcardOut[0]: the component's own, else the last
	 * group's. Returns the number of errors reported.
	 */
	static int buildAttributeUses(NodeMap uses, Sink context, CompilationContext schema, NodeList2 items,
			AnyAttribute wildcard, AnyAttribute[] wildcardOut, XmlAttributeGroup redefined, boolean skipEquivalent) {
		int errorCount = 0;
		if (wildcard != null && wildcardOut[0] == null)
			wildcardOut[0] = wildcard;
		java.util.ArrayList<QualifiedName> names = new java.util.ArrayList<QualifiedName>();
		for (int i = 0; i < items.size(); i++) {
			XmlNode item = items.itemAt(i);
			if (item instanceof AttributeGroupRef) {
				AttributeGroupRef ref = (AttributeGroupRef) item;
				XmlAttributeGroup group = redefined != null && ref.getRefName().equals(redefined.getQualifiedName())
						? redefined : schema.findAttributeGroup(ref.getRefName());
				if (group == null) {
					if (!schema.lenient)
						ref.reportNode(context, "Referenced attribute group " + ref.getRefName()
								+ " was not found in the corresponding schema.");
					continue;
				}
				if (group.resolved) {
					group.reportNode(context, "Attribute group recursion was found: " + ref.getRefName());
					continue;
				}
				try {
					group.resolved = true;
					errorCount += group.validateChildren(context, schema);
				} finally {
					group.resolved = false;
				}
				if (group.getWildcard() != null && wildcard == null)
					wildcardOut[0] = group.getWildcard();
				java.util.Iterator entries = group.getAttributeUses().values().iterator();
				while (entries.hasNext()) {
					Object use = entries.next();
					if (use instanceof SchemaAttribute)
						addAttributeUse(uses, (SchemaAttribute) use, context, skipEquivalent);
				}
			} else if (item instanceof SchemaAttribute) {
				SchemaAttribute attribute = (SchemaAttribute) item;
				errorCount += attribute.validateChildren(context, schema);
				if (names.contains(attribute.getQualifiedName()))
					attribute.reportNode(context, "Duplicate attributes was found for '" + attribute.getQualifiedName() + "'");
				names.add(attribute.getQualifiedName());
				addAttributeUse(uses, attribute, context, skipEquivalent);
			} else if (item instanceof AnyAttribute && wildcard != null) {
				wildcardOut[0] = (AnyAttribute) item;
				wildcard.validateChildren(context, schema);
			}
		}
		return errorCount;
	}
}
