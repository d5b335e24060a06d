/*
 * Holds an attributeGroup from a schema document. read builds it from the reader, attachTo makes
 * it the parent of its children, validateNode checks its id, name and children, and
 * validateChildren computes its attribute uses and effective wildcard. Both validation passes
 * return the stored error count early when their check against ctx.compilationId passes.
 * validateChildren validates the owner itself when validateNode did not record it as the redefined
 * group.
 */
package xml.schema.model;

import app.convert.ObjectUtil;
import app.core.lib.runtime.compat.system.array.StringUtil;
import java.util.Iterator;

public class XmlAttributeGroup extends ParseContext {
	private AnyAttribute anyAttribute;
	private String name;
	private NodeList2 attributes = new NodeList2();
	/**
	 * Owner group this one builds on; set by validateNode when the owner validates cleanly, or by
	 * validateChildren.
	 */
	private XmlAttributeGroup redefined;
	private QualifiedName qualifiedName;
	boolean resolved;
	/**
	 * Filled by validateChildren; null before it runs.
	 */
	private NodeMap attributeUses;
	/**
	 * Wildcard produced by buildAttributeUses, as opposed to anyAttribute as read from the
	 * document.
	 */
	private AnyAttribute wildcard;

	public XmlAttributeGroup() {
		qualifiedName = QualifiedName.EMPTY;
	}

	final NodeMap getAttributeUses() {
		return attributeUses;
	}

	public AnyAttribute getAnyAttribute() {
		return anyAttribute;
	}

	public String getName() {
		return name;
	}

	public NodeList2 getAttributes() {
		return attributes;
	}

	public QualifiedName getQualifiedName() {
		return qualifiedName;
	}

	final AnyAttribute getWildcard() {
		return wildcard;
	}

	/**
	 * Expects the reader just before an XSD attributeGroup start tag; any other element is
	 * reported and skipped, and null is returned.
	 */
	static XmlAttributeGroup read(SchemaValidatingReader reader, Sink context) {
		XmlAttributeGroup group = new XmlAttributeGroup();
		reader.next();
		if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())
				&& "attributeGroup".equals(reader.getLocalName())) {
		} else {
			XmlNode.reportError(context, StringUtil.concat(
					"Should not happen :1: XmlSchemaAttributeGroup.Read, name=",
					reader.getQualifiedName()), null);
			reader.skipElement();
			return null;
		}
		// Position and base URI are taken while on the start tag, before the attributes are
		// visited.
		group.setLine(reader.getLine());
		group.setColumn(reader.getColumn());
		group.setSystemId(reader.getBaseUri());
		while (reader.toNextAttribute()) {
			if ("id".equals(reader.getQualifiedName())) {
				group.setId(reader.getValue());
			} else if ("name".equals(reader.getQualifiedName())) {
				group.name = reader.getValue();
			} else if ((!"".equals(reader.getNamespaceUri()) || "xmlns".equals(reader.getQualifiedName()))
					&& !"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
				// Attributes in a foreign namespace, and a bare xmlns, are kept as unhandled
				// attributes; unknown unqualified names and XSD-namespace names are reported, and
				// reading continues.
				SchemaUtil.addUnhandledAttribute(reader, group);
			} else {
				XmlNode.reportError(
						context,
						StringUtil
								.concat(reader.getQualifiedName(),
										" is not a valid attribute for attributeGroup in this context"),
						null);
			}
		}
		// After the attribute loop the reader is advanced once; an empty node means no children,
		// so the group is returned with its attributes only.
		reader.next();
		if (reader.isEmptyNode()) {
			return group;
		}
		// 1: annotation allowed, 2: attributes, 4: after anyAttribute
		int state = 1;

		// For children annotation, attribute, anyAttribute, attribute, the state goes 2, 2, 4, and
		// the last attribute is reported because 4 is above both the 2 and 3 limits; an annotation
		// after an attribute is reported too.
		while (reader.skipToNextElement()) {
			if (reader.getNodeType() != 15) {
				if (state <= 1 && "annotation".equals(reader.getLocalName())) {
					Annotation annotation = Annotation.read(reader, context);
					if (annotation != null) {
						group.setAnnotation(annotation);
					}

					state = 2;
					continue;
				}

				if (state <= 2) {
					ParseContext obj;
					if ("attribute".equals(reader.getLocalName())) {
						obj = SchemaAttribute.read(reader, context);
						if (obj != null) {
							group.getAttributes().add(obj);
						}

						state = 2;
						continue;
					}

					if ("attributeGroup".equals(reader.getLocalName())) {
						obj = AttributeGroupRef
								.read(reader, context);
						if (obj != null) {
							group.attributes.add(obj);
						}

						state = 2;
						continue;
					}
				}

				if (state <= 3
						&& "anyAttribute".equals(reader.getLocalName())) {
					// State 4 is set before reading, so a second anyAttribute is rejected as well.
					state = 4;
					AnyAttribute anyAttribute = AnyAttribute.read(
							reader, context);
					if (anyAttribute != null) {
						group.setAnyAttribute(anyAttribute);
					}

					continue;
				}

				reader.reportUnexpectedElement();
				continue;
			}

			// Any closing tag ends the loop; one not named attributeGroup is reported first.
			if (!"attributeGroup".equals(reader.getLocalName())) {
				XmlNode
						.reportError(
								context,
								StringUtil
										.concat("Should not happen :2: XmlSchemaAttributeGroup.Read, name=",
												reader.getQualifiedName()), null);
			}
			break;
		}

		return group;
	}

	public void setAnyAttribute(AnyAttribute anyAttribute) {
		this.anyAttribute = anyAttribute;
	}

	/**
	 * errorCount is reset before summing the owner's, the anyAttribute's and each child's errors,
	 * so a repeat run does not double count.
	 */
	@Override
	final int validateNode(Sink context, CompilationContext ctx) {
		if (ObjectUtil.areEqual(super.attributes, ctx.compilationId)) {
			return this.errorCount;
		} else {
			this.errorCount = 0;
			if (this.owner != null) {

				this.errorCount += this.owner.validateNode(context, ctx);
				// Only an owner that validated with no errors is adopted as the redefined group.
				if (this.errorCount == 0) {
					this.redefined = (XmlAttributeGroup) this.owner;
				}
			}

			SchemaUtil.addId(getId(), this, ctx.getIdTable(),
					context);
			// A non-empty NCName name gets a qualified name in the target namespace of the
			// ancestor from findAncestor; a missing or invalid name is reported and the qualified
			// name stays as it was, EMPTY on a new group.
			if (this.getName() != null
					&& !StringUtil.areEqual(this.getName(), StringUtil.EMPTY)) {
				if (SchemaUtil.isNCName(this.getName())) {
					this.qualifiedName = new QualifiedName(this.getName(), this
							.findAncestor().getTargetNamespace());
				} else {
					reportNode(context,
							"name attribute of a simpleType must be NCName");
				}
			} else {
				reportNode(context,
						"Name is required in top level simpletype");
			}

			if (getAnyAttribute() != null) {
				this.errorCount += getAnyAttribute().validateNode(context, ctx);
			}

			Iterator iterator = this.getAttributes().iterator();

			while (iterator.hasNext()) {
				XmlNode obj = (XmlNode) iterator.next();
				if (obj instanceof SchemaAttribute) {
					SchemaAttribute attr = (SchemaAttribute) obj;
					this.errorCount += attr.validateNode(context, ctx);
				} else if (obj instanceof AttributeGroupRef) {
					AttributeGroupRef attrGroup = (AttributeGroupRef) obj;
					this.errorCount += attrGroup.validateNode(context, ctx);
				} else {
					// Children other than attributes and group references are reported, not
					// validated.
					reportNode(context, "invalid type of object in Attributes property");
				}
			}

			copyAttributes(ctx.compilationId.getValue());
			return this.errorCount;
		}
	}

	/**
	 * Attaches itself to s, then becomes the parent of its anyAttribute and of every child.
	 */
	@Override
	final void attachTo(XmlNode s) {
		super.attachTo(s);
		if (getAnyAttribute() != null) {
			this.getAnyAttribute().attachTo(this);
		}

		Iterator iterator = this.getAttributes().iterator();

		while (iterator.hasNext()) {
			XmlNode attr = (XmlNode) iterator.next();
			attr.attachTo(this);
		}

	}

	/**
	 * Skipped when matches accepts the current compilation id.
	 */
	@Override
	final int validateChildren(Sink context, CompilationContext ctx) {
		if (this.matches(ctx.compilationId.getValue())) {
			return this.errorCount;
		} else {
			// An owner not yet adopted is validated here, adopted whatever its error count, and
			// resolved first, since it is passed to buildAttributeUses.
			if (this.redefined == null && this.owner != null) {
				this.owner.validateNode(context, ctx);
				this.redefined = (XmlAttributeGroup) this.owner;
				this.redefined.validateChildren(context, ctx);
			}

			// A fresh map on each run; the one-element array lets buildAttributeUses replace the
			// wildcard, which is read back from it.
			this.attributeUses = new NodeMap();
			AnyAttribute[] ra = new AnyAttribute[] { this.wildcard };

			this.errorCount += SchemaUtil.buildAttributeUses(this.attributeUses,
					context, ctx, this.getAttributes(), this.getAnyAttribute(),
					ra, this.redefined, false);
			this.wildcard = ra[0];
			// This group's dependencies are added to the compilation context's.
			ctx.dependencies.addAll(this.dependencies);
			return this.errorCount;
		}
	}
}
