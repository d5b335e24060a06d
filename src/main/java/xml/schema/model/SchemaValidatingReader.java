/*
 * Wraps a reader for schema-document parsing. Nearly every call passes straight through, and a few
 * added helpers walk children and report misplaced elements to a Sink. Component read methods use
 * skipToNextElement to reach each child element or closing tag in the XSD namespace, and
 * reportUnexpectedElement with skipElement to step over anything else. Line and column are
 * reported only if the wrapped reader implemented LineInfo and had line info when the wrapper was
 * built.
 */
package xml.schema.model;

import app.core.lib.runtime.compat.system.array.StringUtil;

final class SchemaValidatingReader extends XmlReaderBase implements LineInfo {
	private XmlReaderBase reader;
	private Sink context;
	/**
	 * Fixed at construction; later changes in the wrapped reader's line info are not seen.
	 */
	private boolean hasLineInfo;

	public SchemaValidatingReader(XmlReaderBase reader, Sink context) {
		this.reader = reader;
		this.context = context;
		this.hasLineInfo = reader instanceof LineInfo;
		if (hasLineInfo) {
			this.hasLineInfo = ((LineInfo) reader).hasLineInfo();
		}
	}

	@Override
	public final String getPrefix() {
		return this.reader.getPrefix();
	}

	@Override
	public final String getAttribute(String prefix) {
		return this.reader.getAttribute(prefix);
	}

	@Override
	public final String getAttributeNs(String name, String ns) {
		return this.reader.getAttributeNs(name, ns);
	}

	@Override
	public final boolean isWhitespace() {
		return this.reader.isWhitespace();
	}

	@Override
	public final boolean isDefaulted() {
		return this.reader.isDefaulted();
	}

	@Override
	public final boolean isEmptyNode() {
		return this.reader.isEmptyNode();
	}

	@Override
	public final void skipTo(int eventType) {
		this.reader.skipTo(eventType);
	}

	@Override
	public final boolean moveToAttribute(String name) {
		return this.reader.moveToAttribute(name);
	}

	@Override
	public final boolean moveToAttributeNs(String name, String ns) {
		return this.reader.moveToAttributeNs(name, ns);
	}

	@Override
	public final boolean next() {
		return this.reader.next();
	}

	@Override
	public final boolean toFirstAttribute() {
		return this.reader.toFirstAttribute();
	}

	@Override
	public final boolean toNextAttribute() {
		return this.reader.toNextAttribute();
	}

	@Override
	public final int getLine() {
		return this.hasLineInfo ? ((LineInfo) this.reader).getLine()
				: 0;
	}

	@Override
	public final boolean hasNext() {
		return this.reader.hasNext();
	}

	@Override
	public final boolean hasLineInfo() {
		return this.hasLineInfo;
	}

	@Override
	public final boolean toAttributeValue() {
		return this.reader.toAttributeValue();
	}

	@Override
	public final String lookupNamespace(String qname) {
		return this.reader.lookupNamespace(qname);
	}

	@Override
	public final void expandEntity() {
		this.reader.expandEntity();
	}

	/**
	 * Equality is delegated to the wrapped reader, as are hashCode and toString.
	 */
	@Override
	public final boolean equals(Object obj) {
		return this.reader.equals(obj);
	}

	@Override
	public final int getColumn() {
		return this.hasLineInfo ? ((LineInfo) this.reader).getColumn()
				: 0;
	}

	@Override
	public final void finish() {
		this.reader.finish();
	}

	@Override
	public final boolean isStartDocument() {
		return this.reader.isStartDocument();
	}

	public final XmlReaderBase getWrapped() {
		return this.reader;
	}

	@Override
	public final void close() {
		this.reader.close();
	}

	public final void reportUnexpectedElement() {
		String msg = StringUtil.concat("Element ",
				StringUtil.concat(getNamespaceUri(), ":", getLocalName()),
				" is invalid in this context.\n");

		if (this.hasLineInfo) {
			msg = StringUtil.append(
					msg,
					StringUtil.concatValues("The error occured on (", Integer
							.valueOf(((LineInfo) this.reader).getLine()),
							",", Integer
									.valueOf(((LineInfo) this.reader).getColumn()), ")"));
		}

		XmlNode.reportError(this.context, msg, null);
		// Skipping after the report lets the skipToNextElement loop resume past the rejected
		// element.
		skipElement();
	}

	@Override
	public final int hashCode() {
		return this.reader.hashCode();
	}

	@Override
	public final String getAttributeLocalName(String qname) {
		return this.reader.getAttributeLocalName(qname);
	}

	/**
	 * Advances once, then scans with hasNext, which also advances, passing over nodes of types
	 * other than 1 and 15. A match in the XSD namespace returns true; any other match is reported
	 * and skipped, and the scan goes on. Returns false only once the reader is exhausted.
	 */
	public final boolean skipToNextElement() {
		next();

		while (true) {
			if (hasNext()) {
				if (getNodeType() != 1
						&& getNodeType() != 15) {
					continue;
				}

				if ("http://www.w3.org/2001/XMLSchema"
						.equals(this.reader.getNamespaceUri())) {
					return true;
				}

				reportUnexpectedElement();
				continue;
			}

			return false;
		}
	}

	@Override
	public final String getAttributeByName(String localName, String ns) {
		return this.reader.getAttributeByName(localName, ns);
	}

	@Override
	public final int countAttributes() {
		return this.reader.countAttributes();
	}

	/**
	 * Steps onto the next node; for a non-empty node of type 1, saves getOffset and calls hasNext
	 * until the offset matches again, which consumes the element's content.
	 */
	public final void skipElement() {
		next();
		if (!isEmptyNode() && getNodeType() == 1
				&& getNodeType() == 1) {
			int depth = getOffset();

			while (hasNext() && getOffset() != depth) {
				;
			}

		}
	}

	@Override
	public final String getBaseUri() {
		return this.reader.getBaseUri();
	}

	@Override
	public final int getOffset() {
		return this.reader.getOffset();
	}

	@Override
	public final boolean isEndOfFile() {
		return this.reader.isEndOfFile();
	}

	@Override
	public final String getLocalName() {
		return this.reader.getLocalName();
	}

	@Override
	public final String getValue() {
		return this.reader.getValue();
	}

	@Override
	public final NameTable getTree() {
		return this.reader.getTree();
	}

	@Override
	public final String getNamespaceUri() {
		return this.reader.getNamespaceUri();
	}

	@Override
	public final String toString() {
		return this.reader.toString();
	}

	@Override
	public final int getNodeType() {
		return this.reader.getNodeType();
	}

	@Override
	public final String getText() {
		return this.reader.getText();
	}

	@Override
	public final int getState() {
		return this.reader.getState();
	}
}
