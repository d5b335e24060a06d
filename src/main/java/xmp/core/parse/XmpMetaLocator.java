package xmp.core.parse;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.schema.validate.Element2;
import app.schema.validate.NodeList;
import app.schema.validate.Attribute;
import app.schema.validate.Document;
import app.convert.ArgumentNullException;
import a.a.a.x5.b.a.array.StringUtils2;
import xmp.error.XmpStructureException;
import app.rdf.XmpMetadata;

/**
 * Finds the single x:xmpmeta element in the adobe:ns:meta/ namespace and turns its attributes into
 * XmpMetadata. findXmpMeta returns null when there are zero or several such tags, when the node is
 * not an Element2, or when the namespace differs. hasXmpMeta just tests that result for null.
 */
public class XmpMetaLocator extends XmpPartBase implements MetaLocator {

	public XmpMetaLocator() {
		super();
	}

	private static Element2 findXmpMeta(Document xmlDocument) {
		if (xmlDocument == null) {
			throw new ArgumentNullException("xmlDocument");

		}
		// The match is by qualified name, so an xmpmeta element under a prefix other than x is not
		// found.
		NodeList xmpMetaNodes = xmlDocument.getElementsByTagName("x:xmpmeta");
		if (xmpMetaNodes.getLength() != 1) {
			return null;
		}
		Element2 xmpMetaElement = ValueConverter.coerce(xmpMetaNodes.item(0), Element2.class);

		if (xmpMetaElement == null) {
			return null;
		}

		if (!"adobe:ns:meta/".equals(xmpMetaElement.getNamespaceUri())) {
			return null;
		}

		return xmpMetaElement;
	}

	@Override
	public boolean hasXmpMeta(Document xmlDocument) {
		return findXmpMeta(xmlDocument) != null;
	}

	@Override
	public XmpMetadata extractProperties(Document xmlDocument) {
		Element2 xmpMetaElement = findXmpMeta(xmlDocument);
		if (xmpMetaElement == null) {
			// An absent or ambiguous xmpmeta gives null, not an exception.
			return null;
		}
		if (!"adobe:ns:meta/".equals(xmpMetaElement.getNamespaceUri())) {
			throw new XmpStructureException(StringUtils2.formatMessage("XmpMeta does not contain correct URI. XMP: {0}" , xmlDocument.toXmlString()));
		}

		XmpMetadata result = new XmpMetadata();
		if (xmpMetaElement.hasAttributes()) {
			for (Attribute attribute : (Iterable<Attribute>) xmpMetaElement.getAttributes()) {
				// x:xmptk becomes the toolkit version, stored as null when empty; every other
				// attribute goes to setProperty under its qualified name, with its value as given.
				if ("x:xmptk".equals(attribute.getNodeName())) {
					result.setToolkitVersion(StringUtils2.isNullOrEmpty(attribute.getValue()) ? null : attribute.getValue());
					continue;
				}
				result.setProperty(attribute.getNodeName(), attribute.getValue());
			}
		}

		return result;
	}
}
