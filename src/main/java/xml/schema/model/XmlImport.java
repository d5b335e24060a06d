/*
 * Reads an XSD import element into an ExternalSchema subclass, keeping its id, namespace, schema
 * location and an optional annotation. Like the other read methods, it reaches the start tag,
 * sorts attributes into known ones, unhandled foreign ones and errors, and then accepts only a
 * leading annotation among the children.
 */
package xml.schema.model;

import app.core.lib.runtime.compat.system.array.StringUtil;

public class XmlImport extends ExternalSchema {
	private String namespace;
	private Annotation annotation;

	public String getNamespace() {
		return namespace;
	}

	public void setAnnotation(Annotation annotation) {
		this.annotation = annotation;
	}

	/**
	 * Returns null, after reporting and skipping, when the next element is not an XSD import.
	 */
	static XmlImport read(SchemaValidatingReader reader, Sink context) {
		XmlImport import1 = new XmlImport();
		reader.next();
		if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())
				&& "import".equals(reader.getLocalName())) {
		} else {
			XmlNode.reportError(context, StringUtil.concat(
					"Should not happen :1: XmlSchemaImport.Read, name=",
					reader.getQualifiedName()), null);
			reader.skipElement();
			return null;
		}
		import1.setLine(reader.getLine());
		import1.setColumn(reader.getColumn());
		import1.setSystemId(reader.getBaseUri());
		while (reader.toNextAttribute()) {
			if ("id".equals(reader.getQualifiedName())) {
				import1.setId(reader.getValue());
			} else if ("namespace".equals(reader.getQualifiedName())) {
				import1.namespace = reader.getValue();
			} else if ("schemaLocation".equals(reader.getQualifiedName())) {
				// schemaLocation is stored through the inherited setter; namespace goes straight
				// into the field.
				import1.setSchemaLocation(reader.getValue());
			} else if ((!"".equals(reader.getNamespaceUri()) || "xmlns".equals(reader.getQualifiedName()))
					&& !"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
				SchemaUtil.addUnhandledAttribute(reader, import1);
			} else {
				XmlNode.reportError(context, StringUtil.concat(reader.getQualifiedName(),
						" is not a valid attribute for import"), null);
			}
		}
		reader.next();
		if (reader.isEmptyNode()) {
			return import1;
		}
		// At 1 an annotation may come; at 2 nothing more is allowed, so a second annotation or any
		// other child is reported and skipped.
		int state = 1;

		while (reader.skipToNextElement()) {
			if (reader.getNodeType() != 15) {
				if (state <= 1 && "annotation".equals(reader.getLocalName())) {
					Annotation annotation = Annotation
							.read(reader, context);
					if (annotation != null) {
						import1.setAnnotation(annotation);
					}

					state = 2;
					continue;
				}

				reader.reportUnexpectedElement();
				continue;
			}

			// The closing tag ends the loop; a mismatched name is reported first.
			if (!"import".equals(reader.getLocalName())) {
				XmlNode.reportError(context, StringUtil.concat(
						"Should not happen :2: XmlSchemaImport.Read, name=",
						reader.getQualifiedName()), null);
			}
			break;
		}

		return import1;
	}
}
