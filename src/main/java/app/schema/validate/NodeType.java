/*
 * Names the node kinds that readers and cursors in this package report as plain ints. For example,
 * Provider gives 15 (END_ELEMENT) at an element's end and 2 or 3 on an attribute or its value.
 * NodeTest hides nodes of type 10 and 17. When the class is initialised it registers a Names table
 * with BitFlags that pairs each constant with its display name, and the private constructor keeps
 * the class from being instantiated.
 */
package app.schema.validate;

import app.fax.tasks.BitFlags;

/**
 * The kinds of node a markup reader reports (its event types), with their names.
 */
public final class NodeType extends BitFlags {
	public static final int NONE = 0;
	public static final int ELEMENT = 1;
	public static final int ATTRIBUTE = 2;
	public static final int TEXT = 3;
	public static final int CDATA = 4;
	public static final int ENTITY_REFERENCE = 5;
	public static final int ENTITY = 6;
	public static final int PROCESSING_INSTRUCTION = 7;
	public static final int COMMENT = 8;
	public static final int DOCUMENT = 9;
	public static final int DOCUMENT_TYPE = 10;
	public static final int DOCUMENT_FRAGMENT = 11;
	public static final int NOTATION = 12;
	public static final int WHITESPACE = 13;
	public static final int SIGNIFICANT_WHITESPACE = 14;
	public static final int END_ELEMENT = 15;
	public static final int END_ENTITY = 16;
	public static final int XML_DECLARATION = 17;

	static {
		BitFlags.register(new Names());
	}

	private NodeType() {
		super();
	}

	private static final class Names extends BitFlags.WideFlags {
		Names() {
			// The entries are stored as long values for a table over Integer constants, and each
			// one must equal the constant of the same name above.
			super(NodeType.class, Integer.class);
			addEntry("None", 0L);
			addEntry("Element", 1L);
			addEntry("Attribute", 2L);
			addEntry("Text", 3L);
			addEntry("CDATA", 4L);
			addEntry("EntityReference", 5L);
			addEntry("Entity", 6L);
			addEntry("ProcessingInstruction", 7L);
			addEntry("Comment", 8L);
			addEntry("Document", 9L);
			addEntry("DocumentType", 10L);
			addEntry("DocumentFragment", 11L);
			addEntry("Notation", 12L);
			addEntry("Whitespace", 13L);
			addEntry("SignificantWhitespace", 14L);
			addEntry("EndElement", 15L);
			addEntry("EndEntity", 16L);
			addEntry("XmlDeclaration", 17L);
		}
	}
}
