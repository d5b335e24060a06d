package app.schema.validate;

import app.io.StringReader;

/**
 * Reads the declarations of a document type's internal subset (XML 1.0, section 2.8) into a
 * DocumentContext. General entities and notations are kept; element, attribute-list and
 * parameter-entity declarations, comments and processing instructions are read past.
 */
final class SchemaBuilder {
	private final String sourceName;
	private final StringReader input;
	private Object options;
	private String name;
	private String publicId;
	private String systemId;
	private String subset;
	private int pos;

	SchemaBuilder(String sourceName, StringReader input) {
		this.sourceName = sourceName;
		this.input = input;
	}

	/** The resolver the declarations would be resolved with; external subsets are not read. */
	public void setOptions(Object options) {
		this.options = options;
	}

	public void setSource(String name, String publicId, String systemId, String internalSubset) {
		this.name = name;
		this.publicId = publicId;
		this.systemId = systemId;
		this.subset = internalSubset;
	}

	public DocumentContext build() {
		DocumentContext model = new DocumentContext(name, publicId, systemId, subset);
		String text = subset;
		if (text == null || text.length() == 0) {
			String rest = input == null ? null : input.readToEnd();
			text = rest == null ? "" : rest;
		}
		pos = 0;
		while (true) {
			skipSpace(text);
			if (pos >= text.length())
				break;
			if (text.startsWith("<!--", pos)) {
				pos = skipPast(text, "-->", pos + 4);
			} else if (text.startsWith("<?", pos)) {
				pos = skipPast(text, "?>", pos + 2);
			} else if (text.startsWith("<!ENTITY", pos)) {
				pos += 8;
				readEntity(text, model);
			} else if (text.startsWith("<!NOTATION", pos)) {
				pos += 10;
				readNotation(text, model);
			} else if (text.startsWith("<!", pos)) {
				skipDeclaration(text);
			} else if (text.charAt(pos) == '%') {
				// A parameter-entity reference between declarations
				pos = skipPast(text, ";", pos + 1);
			} else {
				throw new app.schema.system.xml.XPathException(
						"Unexpected text in the document type definition" + where() + " at offset " + pos + ".");
			}
		}
		return model;
	}

	private String where() {
		return (sourceName == null || sourceName.length() == 0) ? "" : " of " + sourceName;
	}

	private static boolean isSpace(char c) {
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}

	private void skipSpace(String t) {
		while (pos < t.length() && isSpace(t.charAt(pos)))
			pos++;
	}

	private static int skipPast(String t, String end, int from) {
		int at = t.indexOf(end, from);
		return at < 0 ? t.length() : at + end.length();
	}

	// Skips a markup declaration up to its closing '>', stepping over quoted literals.
	private void skipDeclaration(String t) {
		while (pos < t.length()) {
			char c = t.charAt(pos++);
			if (c == '"' || c == '\'')
				pos = skipPast(t, String.valueOf(c), pos);
			else if (c == '>')
				return;
		}
	}

	private String readName(String t) {
		skipSpace(t);
		int start = pos;
		while (pos < t.length() && !isSpace(t.charAt(pos)) && t.charAt(pos) != '>' && t.charAt(pos) != '"'
				&& t.charAt(pos) != '\'')
			pos++;
		return t.substring(start, pos);
	}

	private String readLiteral(String t) {
		skipSpace(t);
		if (pos >= t.length() || (t.charAt(pos) != '"' && t.charAt(pos) != '\''))
			throw new app.schema.system.xml.XPathException("A quoted literal is expected in the document type definition"
					+ where() + " at offset " + pos + ".");
		char q = t.charAt(pos);
		int end = t.indexOf(q, pos + 1);
		if (end < 0)
			end = t.length();
		String value = t.substring(pos + 1, end);
		pos = Math.min(t.length(), end + 1);
		return value;
	}

	// ExternalID: SYSTEM literal | PUBLIC literal literal (the system literal is optional for
	// a notation); returns {publicId, systemId}.
	private String[] readExternalId(String t, boolean notation) {
		String keyword = readName(t);
		if ("SYSTEM".equals(keyword))
			return new String[] { null, readLiteral(t) };
		if ("PUBLIC".equals(keyword)) {
			String pub = readLiteral(t);
			skipSpace(t);
			String sys = null;
			if (pos < t.length() && (t.charAt(pos) == '"' || t.charAt(pos) == '\''))
				sys = readLiteral(t);
			else if (!notation)
				throw new app.schema.system.xml.XPathException("A system literal is expected" + where() + ".");
			return new String[] { pub, sys };
		}
		throw new app.schema.system.xml.XPathException("SYSTEM or PUBLIC is expected" + where() + ".");
	}

	private void readEntity(String t, DocumentContext model) {
		skipSpace(t);
		boolean parameter = false;
		if (pos < t.length() && t.charAt(pos) == '%') {
			parameter = true;
			pos++;
		}
		String entityName = readName(t);
		skipSpace(t);
		AttributeDeclaration decl;
		if (pos < t.length() && (t.charAt(pos) == '"' || t.charAt(pos) == '\'')) {
			decl = new AttributeDeclaration(entityName, expandCharacterReferences(readLiteral(t)), null, null, null);
		} else {
			String[] ids = readExternalId(t, false);
			String notation = null;
			skipSpace(t);
			if (t.startsWith("NDATA", pos)) {
				pos += 5;
				notation = readName(t);
			}
			decl = new AttributeDeclaration(entityName, null, ids[0], ids[1], notation);
		}
		skipDeclaration(t);
		if (!parameter)
			model.getIndexer().add(entityName, decl);
	}

	private void readNotation(String t, DocumentContext model) {
		String notationName = readName(t);
		String[] ids = readExternalId(t, true);
		skipDeclaration(t);
		model.getElementIndexer().add(notationName, new ElementDeclaration(notationName, ids[0], ids[1]));
	}

	// Character references are replaced when an entity value is read (XML 1.0, 4.5); entity
	// references stay as written.
	private static String expandCharacterReferences(String value) {
		StringBuilder b = new StringBuilder();
		int i = 0;
		while (i < value.length()) {
			if (value.startsWith("&#", i)) {
				int end = value.indexOf(';', i);
				if (end > 0) {
					String num = value.substring(i + 2, end);
					try {
						int cp = num.startsWith("x") ? Integer.parseInt(num.substring(1), 16) : Integer.parseInt(num);
						b.appendCodePoint(cp);
						i = end + 1;
						continue;
					} catch (NumberFormatException e) {
						// not a character reference: kept as written
					}
				}
			}
			b.append(value.charAt(i++));
		}
		return b.toString();
	}
}
