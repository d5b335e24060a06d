/*
 * Node for an XML declaration that holds version, encoding and standalone strings. setNodeValue
 * parses declaration text, getValue rebuilds that text from the fields, and writeTo emits it as a
 * processing instruction named xml. The parser accepts only version 1.0, then an optional
 * encoding, then an optional standalone of yes or no, in that order. Any other layout throws an
 * XmlException.
 */
package app.schema.validate;
import a.a.a.x5.b.a.array.StringUtils2;

public class XmlDeclaration extends SiblingLinkedNode {

	private String encoding = "UTF-8";
	private String version;
	private String standalone;


	/**
	 * Returns the first index at or after i that is not whitespace, or the string length if there
	 * is none.
	 */
	private static int skipWhitespace(String s, int i) {
		while (i < s.length() && ArrayTypeException.isWhitespace(s.charAt(i))) i++;
		return i;
	}

	private void parseDeclaration(String s) {

		// Parse XML declaration

		char q;
		int e, i = 0;

		// Version

		i = skipWhitespace(s, i);
		// Seven is the length of "version"; e marks where the keyword must end.
		e = i + 7;
		if (e > s.length() || !"version".equals(s.substring(i, e)))
			throw new app.xml.parse.XmlException("Missing 'version' specification.");

		i = skipWhitespace(s, e);
		if (i == s.length() || s.charAt(i) != '=')
			throw new app.xml.parse.XmlException("Invalid 'version' specification.");

		i = skipWhitespace(s, i + 1);
		if (i == s.length())
			throw new app.xml.parse.XmlException("Invalid 'version' specification.");
		q = s.charAt(i);
		if (q != '"' && q != '\'')
			throw new app.xml.parse.XmlException("Invalid 'version' specification.");

		i++;
		// Requires a matching quote somewhere later and "1.0" as the next three characters.
		if (s.indexOf(q, i) < 0 || !"1.0".equals(s.substring(i, i + 3)))
			throw new app.xml.parse.XmlException("Invalid 'version' specification.");

		// Steps past the three-character value and one more character, the position expected for
		// the closing quote.
		i += 4;
		if (i == s.length())
			return;
		// After the version, the text must end or continue with whitespace.
		if (!ArrayTypeException.isWhitespace(s.charAt(i)))
			throw new app.xml.parse.XmlException("Invalid XML declaration.");

		i = skipWhitespace(s, i + 1);
		if (i == s.length())
			return;

		// Encoding

		if (s.length() > (e = i + 8) &&
				"encoding".equals(s.substring(i, e))) {
			i = skipWhitespace(s, e);
			if (s.charAt(i) != '=')
				throw new app.xml.parse.XmlException("Invalid 'version' specification.");

			i = skipWhitespace(s, i + 1);
			if ((q = s.charAt(i)) != '"' && q != '\'')
				throw new app.xml.parse.XmlException("Invalid 'encoding' specification.");

			if ((e = s.indexOf(q, ++i)) < 0)
				throw new app.xml.parse.XmlException("Invalid 'encoding' specification.");

			// Passes the start index and e - i, the number of characters between the quotes.
			setEncoding(a.a.a.x5.b.a.array.StringUtils2.substringRange(s, i, e - i));

			i = e + 1;
			if (i == s.length())
				return;
			if (!ArrayTypeException.isWhitespace(s.charAt(i)))
				throw new app.xml.parse.XmlException("Invalid XML declaration.");

			i = skipWhitespace(s, i + 1);
		}

		// Standalone

		if (s.length() > (e = i + 10) &&
				"standalone".equals(s.substring(i, e))) {
			i = skipWhitespace(s, e);
			if (s.charAt(i) != '=')
				throw new app.xml.parse.XmlException("Invalid 'version' specification.");

			i = skipWhitespace(s, i + 1);
			if ((q = s.charAt(i)) != '"' && q != '\'')
				throw new app.xml.parse.XmlException("Invalid 'standalone' specification.");

			if ((e = s.indexOf(q, ++i)) < 0)
				throw new app.xml.parse.XmlException("Invalid 'standalone' specification.");

			String value = a.a.a.x5.b.a.array.StringUtils2.substringRange(s, i, e - i);
			if (!"yes".equals(value) && !"no".equals(value))
				throw new app.xml.parse.XmlException("Invalid standalone specification.");

			setStandalone(value);
			i = skipWhitespace(s, ++e);
		}

		// Anything left after the last recognized part makes the declaration invalid.
		if (i != s.length())
			throw new app.xml.parse.XmlException("Invalid XML declaration.");
	}

	// Members

	protected XmlDeclaration(String version, String encoding, String standalone,
						  Document document) {
		// Null encoding or standalone becomes empty, so getValue leaves that attribute out.
		super(document);
		if (encoding == null)
			encoding = "";

		if (standalone == null)
			standalone = "";

		this.version = version;
		this.encoding = encoding;
		this.standalone = standalone;
	}

	// Node type code of an XML declaration
	@Override
	public int getNodeType() {
		return 17;
	}

	public String getEncoding() {
		return encoding;
	}

	public String getStandalone() {
		return standalone;
	}

	@Override
	public Node3 cloneNode(boolean deep) {
		return new XmlDeclaration(getVersion(), getEncoding(), standalone,
				getDocument());
	}

	public String getVersion() {
		return version;
	}

	public void setEncoding(String value) {
		if (value == null) {
			encoding = a.a.a.x5.b.a.array.StringUtils2.EMPTY;
		} else {
			encoding = value;
		}
	}

	@Override
	public void writeChildren(EventHandler output) {
		// No children
	}

	/**
	 * The value is lowercased and kept only if it is yes or no, so "YES" becomes "yes", while
	 * "maybe" or null becomes empty.
	 */
	public void setStandalone(String value) {
		if (value != null) {
			value = value.toLowerCase();
			if ("yes".equals(value) || "no".equals(value)) {
				standalone = value;
				return;
			}
		}
		standalone = a.a.a.x5.b.a.array.StringUtils2.EMPTY;
	}

	@Override
	public String getValue() {

		// For version 1.0, encoding UTF-8 and an empty standalone, the result is version="1.0"
		// encoding="UTF-8".
		String encodingString = "";
		if (!a.a.a.x5.b.a.array.StringUtils2.equalsNullSafe(encoding, a.a.a.x5.b.a.array.StringUtils2.EMPTY)) {
			encodingString = a.a.a.x5.b.a.array.StringUtils2.formatMessage(" encoding=\"{0}\"", encoding);
		}

		String standAloneString = "";
		if (!a.a.a.x5.b.a.array.StringUtils2.equalsNullSafe(standalone, a.a.a.x5.b.a.array.StringUtils2.EMPTY)) {
			standAloneString = a.a.a.x5.b.a.array.StringUtils2.formatMessage(" standalone=\"{0}\"",
					standalone);
		}

		return a.a.a.x5.b.a.array.StringUtils2.formatMessage("version=\"{0}\"{1}{2}", getVersion(),
				encodingString, standAloneString);
	}

	@Override
	public void writeTo(EventHandler output) {
		output.processingInstruction("xml", getValue());
	}

	@Override
	public String getNodeLocalName() {
		return "xml";
	}

	@Override
	public void setNodeValue(String value) {
		parseDeclaration(value);
	}

	@Override
	public String getTextContent() {
		return getValue();
	}

	@Override
	public String getNodeName() {
		return "xml";
	}
}
