/*
 * Reads an XSD attribute element from a schema reader into this model, then checks the model
 * during compilation. read walks the element's attributes, storing each recognised one and
 * reporting bad form or use values and unknown unqualified attributes. It then walks the content,
 * allowing annotation before simpleType. validateNode applies the declaration constraints once per
 * compilation. It derives the qualified name from the name, the form and the schema's target
 * namespace, or else from the ref. getValueType maps the stored type name to a built-in simple
 * type.
 */
package xml.schema.model;

import app.core.lib.runtime.compat.system.array.StringUtil;

/**
 * Schema attribute declaration or reference (XML Structures, section 3.2): name or ref, type,
 * use (0 none, 1 optional, 2 prohibited, 3 required), form (0 none, 1 qualified, 2 unqualified),
 * default and fixed. An inline simpleType child is read past.
 */
public class SchemaAttribute extends ParseContext {
	private String name;
	/**
	 * Unset names hold QualifiedName.EMPTY rather than null, and the setters turn a null argument
	 * into EMPTY as well.
	 */
	private QualifiedName refName = QualifiedName.EMPTY;
	private QualifiedName schemaTypeName = QualifiedName.EMPTY;
	/**
	 * Only validateNode sets this field; it stays EMPTY until a name or ref has passed the checks.
	 */
	private QualifiedName qualifiedName = QualifiedName.EMPTY;
	private String defaultValue;
	private String fixedValue;
	/**
	 * use stays 0 until a use attribute is read, and validateNode treats 0 like optional.
	 */
	private int use;
	private int form;

	public String getName() {
		return name;
	}

	public QualifiedName getRefName() {
		return refName;
	}

	public QualifiedName getSchemaTypeName() {
		return schemaTypeName;
	}

	public QualifiedName getQualifiedName() {
		return qualifiedName;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getFixedValue() {
		return fixedValue;
	}

	public int getUse() {
		return use;
	}

	public int getForm() {
		return form;
	}

	public void setName(String value) {
		name = value;
	}

	public void setRefName(QualifiedName value) {
		refName = value == null ? QualifiedName.EMPTY : value;
	}

	public void setSchemaTypeName(QualifiedName value) {
		schemaTypeName = value == null ? QualifiedName.EMPTY : value;
	}

	public void setDefaultValue(String value) {
		defaultValue = value;
	}

	public void setFixedValue(String value) {
		fixedValue = value;
	}

	public void setUse(int value) {
		use = value;
	}

	public void setForm(int value) {
		form = value;
	}

	/**
	 * The simple type of the attribute's values: the built-in type its type name names in the
	 * XML Schema namespace, else anySimpleType.
	 */
	final ValueType getValueType() {
		ValueType type = null;
		if ("http://www.w3.org/2001/XMLSchema".equals(schemaTypeName.getNamespace()))
			type = ValueType.fromName(schemaTypeName.getName());
		return type != null ? type : ValueType.getAnySimpleType();
	}

	/**
	 * Returns null, after skipping the element, when the current node is not an XSD attribute.
	 */
	static SchemaAttribute read(SchemaValidatingReader reader, Sink context) {
		SchemaAttribute attribute = new SchemaAttribute();
		// Moves onto the node to read. Anything other than an XSD attribute element is reported
		// and skipped whole, and null is returned.
		reader.next();
		if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())
				|| !"attribute".equals(reader.getLocalName())) {
			XmlNode.reportError(context, StringUtil.concat("Should not happen :1: XmlSchemaAttribute.Read, name=",
					reader.getQualifiedName()), null);
			reader.skipElement();
			return null;
		}
		// The position and base URI are taken before the attribute loop moves the reader off the
		// element.
		attribute.setLine(reader.getLine());
		attribute.setColumn(reader.getColumn());
		attribute.setSystemId(reader.getBaseUri());
		while (reader.toNextAttribute()) {
			String attributeName = reader.getQualifiedName();
			if ("default".equals(attributeName)) {
				attribute.defaultValue = reader.getValue();
			} else if ("fixed".equals(attributeName)) {
				attribute.fixedValue = reader.getValue();
			} else if ("form".equals(attributeName)) {
				// readForm gives 0 for a value it does not accept. The error is reported and form
				// stays 0, the same as absent, so validateNode treats it as unqualified.
				attribute.form = SchemaUtil.readForm(reader.getValue());
				if (attribute.form == 0)
					XmlNode.reportError(context,
							StringUtil.concat(reader.getValue(), " is not a valid value for form attribute"), null);
			} else if ("id".equals(attributeName)) {
				attribute.setId(reader.getValue());
			} else if ("name".equals(attributeName)) {
				attribute.name = reader.getValue();
			} else if ("ref".equals(attributeName)) {
				// ref and type are stored as the qualified names that SchemaUtil.readQName reads
				// from the raw text.
				attribute.refName = SchemaUtil.readQName(reader, reader.getValue(), context);
			} else if ("type".equals(attributeName)) {
				attribute.schemaTypeName = SchemaUtil.readQName(reader, reader.getValue(), context);
			} else if ("use".equals(attributeName)) {
				attribute.use = SchemaUtil.readUse(reader.getValue());
				// As with form, a rejected value leaves use at 0, so the attribute is treated as
				// optional afterwards.
				if (attribute.use == 0)
					XmlNode.reportError(context,
							StringUtil.concat(reader.getValue(), " is not a valid value for use attribute"), null);
			} else if ((!"".equals(reader.getNamespaceUri()) || "xmlns".equals(attributeName))
					&& !"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
				SchemaUtil.addUnhandledAttribute(reader, attribute);
			} else {
				XmlNode.reportError(context,
						StringUtil.concat(attributeName, " is not a valid attribute for attribute"), null);
			}
		}
		reader.next();
		// An element with no content returns here, so the content loop below runs only for
		// elements that have children.
		if (reader.isEmptyNode()) {
			return attribute;
		}
		// Content: (annotation?, simpleType?)
		int state = 1;
		while (reader.skipToNextElement()) {
			// The attribute element's own end tag ends the content. An end tag with any other name
			// is reported, but the loop stops all the same.
			if (reader.getNodeType() == 15) {
				if (!"attribute".equals(reader.getLocalName())) {
					XmlNode.reportError(context, StringUtil.concat("Should not happen :2: XmlSchemaAttribute.Read, name=",
							reader.getQualifiedName()), null);
				}
				break;
			}
			if (state <= 1 && "annotation".equals(reader.getLocalName())) {
				state = 2;
				Annotation annotation = Annotation.read(reader, context);
				if (annotation != null) {
					attribute.setAnnotation(annotation);
				}
				continue;
			}
			if (state <= 2 && "simpleType".equals(reader.getLocalName())) {
				state = 3;
				// The inline simple type is passed over and not stored.
				reader.skipElement();
				continue;
			}
			// An unexpected child is reported, and the loop moves on to the next element.
			reader.reportUnexpectedElement();
		}
		return attribute;
	}

	/**
	 * Checks the declaration once per compilation (XML Structures, section 3.2.3): default and
	 * fixed exclude each other, a default requires optional use, a declaration has a name (an
	 * NCName other than xmlns) or a ref, not both. The qualified name takes the schema's target
	 * namespace for a qualified or global declaration.
	 */
	@Override
	int validateNode(Sink context, CompilationContext ctx) {
		// A declaration already checked in this compilation returns its earlier error count.
		// copyAttributes(ctx.compilationId) at the end of the method is paired with this test.
		if (a.a.a.x5.b.a.array.Guid.matches(this.attributes, ctx.compilationId)) {
			return this.errorCount;
		}
		// The count is reset so that the value returned covers only this run's reports.
		this.errorCount = 0;
		SchemaUtil.addId(getId(), this, ctx.getIdTable(), context);
		if (defaultValue != null && fixedValue != null) {
			reportNode(context, "default and fixed must not both be present in an Attribute");
		}
		// use 0 (not given) counts as optional. For example, a default with use 3 (required) or 2
		// (prohibited) is reported.
		if (defaultValue != null && use != 0 && use != 1) {
			reportNode(context, "if default is present, use must be optional");
		}
		// Without a ref, a name is required. The three name checks stop at the first failure, and
		// only a name that passes all of them sets qualifiedName.
		if (refName == null || refName.isEmpty()) {
			if (name == null || name.length() == 0) {
				reportNode(context, "Required attribute name must be present");
			} else if (!SchemaUtil.isNCName(name)) {
				reportNode(context, "attribute name must be NCName");
			} else if ("xmlns".equals(name)) {
				reportNode(context, "attribute name must not be xmlns");
			} else {
				// A global declaration (its parent is the compilation context) or a qualified one
				// takes the target namespace. A local unqualified declaration gets the empty
				// namespace, so local name "size" with form 0 becomes just "size".
				boolean global = getParent() instanceof CompilationContext;
				String ns = (global || form == 1) ? ctx.getTargetNamespace() : "";
				qualifiedName = new QualifiedName(name, ns);
			}
		} else {
			if (name != null) {
				reportNode(context, "name must be absent if ref is present");
			}
			if (form != 0) {
				reportNode(context, "form must be absent if ref is present");
			}
			// With a ref, the referenced name becomes the qualified name. A name or form present
			// alongside it is reported but otherwise ignored.
			qualifiedName = refName;
		}
		copyAttributes(ctx.compilationId);
		return this.errorCount;
	}
}
