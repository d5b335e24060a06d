/*
 * Parses an attribute group reference from the schema reader and checks it at compile time. read
 * takes the id and ref attributes, keeps attributes from other namespaces as unhandled and reports
 * the rest. It then accepts at most one leading annotation before the closing tag. validateNode
 * runs after reading, once per compilation id; it registers the id and reports a missing ref.
 */
package xml.schema.model;

import app.core.lib.runtime.compat.system.array.StringUtil;

/**
 * Reference to an attribute group from a complex type or another attribute group (XML
 * Structures, section 3.6): its ref names the group.
 */
public class AttributeGroupRef extends ParseContext {
	/**
	 * Stays EMPTY when no ref attribute is given, which validateNode reports.
	 */
	private QualifiedName refName = QualifiedName.EMPTY;

	public QualifiedName getRefName() {
		return refName;
	}

	/**
	 * Returns null, after skipping the element, when the current node is not an XSD
	 * attributeGroup.
	 */
	static AttributeGroupRef read(SchemaValidatingReader reader, Sink context) {
		AttributeGroupRef ref = new AttributeGroupRef();
		reader.next();
		if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())
				|| !"attributeGroup".equals(reader.getLocalName())) {
			XmlNode.reportError(context, StringUtil.concat("Should not happen :1: XmlSchemaAttributeGroupRef.Read, name=",
					reader.getQualifiedName()), null);
			reader.skipElement();
			return null;
		}
		ref.setLine(reader.getLine());
		ref.setColumn(reader.getColumn());
		ref.setSystemId(reader.getBaseUri());
		while (reader.toNextAttribute()) {
			String attributeName = reader.getQualifiedName();
			if ("id".equals(attributeName)) {
				ref.setId(reader.getValue());
			} else if ("ref".equals(attributeName)) {
				// The value becomes a qualified name through SchemaUtil.readQName, which is given
				// the reader, and any error goes to context.
				ref.refName = SchemaUtil.readQName(reader, reader.getValue(), context);
			} else if ((!"".equals(reader.getNamespaceUri()) || "xmlns".equals(attributeName))
					&& !"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
				// An attribute in a namespace other than XSD, or an xmlns declaration, is kept;
				// unknown unprefixed attributes and XSD-namespace ones fall through to the error
				// branch.
				SchemaUtil.addUnhandledAttribute(reader, ref);
			} else {
				XmlNode.reportError(context,
						StringUtil.concat(attributeName, " is not a valid attribute for attributeGroup in this context"), null);
			}
		}
		reader.next();
		// A self-closing reference has no content to scan.
		if (reader.isEmptyNode()) {
			return ref;
		}
		// State 1 allows an annotation and reading one moves it to 2, so a second annotation or
		// any other child element is reported as unexpected.
		int state = 1;
		while (reader.skipToNextElement()) {
			// Node type 15 is an end tag and always ends the loop; an end tag other than
			// attributeGroup is reported first.
			if (reader.getNodeType() == 15) {
				if (!"attributeGroup".equals(reader.getLocalName())) {
					XmlNode.reportError(context, StringUtil.concat("Should not happen :2: XmlSchemaAttributeGroupRef.Read, name=",
							reader.getQualifiedName()), null);
				}
				break;
			}
			if (state <= 1 && "annotation".equals(reader.getLocalName())) {
				state = 2;
				Annotation annotation = Annotation.read(reader, context);
				if (annotation != null) {
					ref.setAnnotation(annotation);
				}
				continue;
			}
			reader.reportUnexpectedElement();
		}
		return ref;
	}

	/** A reference must name a group; it is checked once per compilation. */
	@Override
	int validateNode(Sink context, CompilationContext ctx) {
		// When this already matches the current compilation, the earlier error count is returned
		// without checking again.
		if (a.a.a.x5.b.a.array.Guid.matches(this.attributes, ctx.compilationId)) {
			return this.errorCount;
		}
		// Reset before checking, so counts from an earlier compilation don't add up.
		this.errorCount = 0;
		SchemaUtil.addId(getId(), this, ctx.getIdTable(), context);
		if (refName == null || refName.isEmpty()) {
			reportNode(context, "ref must be present");
		}
		copyAttributes(ctx.compilationId);
		return this.errorCount;
	}
}
