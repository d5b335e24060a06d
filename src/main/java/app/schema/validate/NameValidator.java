/*
 * Tests strings against the XML Name and NCName productions by code point, and resolves unprefixed
 * names for expression parsers.
 */
package app.schema.validate;

/**
 * Checks names against the XML name productions (XML 1.0 fifth edition, section 2.3, and
 * Namespaces in XML 1.0 for NCName). Expression parsers also take one as the static context of
 * their names; it adds no rules of its own there.
 */
public class NameValidator {
	protected NameValidator() {
	}

	/**
	 * A qualified name of an expression, resolved in this static context: it holds no namespace
	 * bindings of its own, so an unprefixed name is in no namespace and a prefixed name cannot be
	 * resolved.
	 */
	public QualifiedName parse(String qname) {
		// Any colon counts as a prefix, so a name such as a:b is rejected whatever its prefix is.
		int colon = qname.indexOf(':');
		if (colon < 0)
			return new QualifiedName(qname, "");
		throw new app.errors.xml.InvalidPrefixException("Invalid namespace prefix: " + qname.substring(0, colon));
	}

	/** NameStartChar of XML 1.0 (fifth edition), without ':' when colon is false. */
	static boolean isNameStartChar(int c, boolean colon) {
		// Code points are tested against ranges, so characters outside the Basic Multilingual
		// Plane are judged as single values.
		return (c == ':' && colon) || (c >= 'A' && c <= 'Z') || c == '_' || (c >= 'a' && c <= 'z')
				|| (c >= 0xC0 && c <= 0xD6) || (c >= 0xD8 && c <= 0xF6) || (c >= 0xF8 && c <= 0x2FF)
				|| (c >= 0x370 && c <= 0x37D) || (c >= 0x37F && c <= 0x1FFF) || (c >= 0x200C && c <= 0x200D)
				|| (c >= 0x2070 && c <= 0x218F) || (c >= 0x2C00 && c <= 0x2FEF) || (c >= 0x3001 && c <= 0xD7FF)
				|| (c >= 0xF900 && c <= 0xFDCF) || (c >= 0xFDF0 && c <= 0xFFFD) || (c >= 0x10000 && c <= 0xEFFFF);
	}

	/** NameChar of XML 1.0 (fifth edition), without ':' when colon is false. */
	static boolean isNameChar(int c, boolean colon) {
		return isNameStartChar(c, colon) || c == '-' || c == '.' || (c >= '0' && c <= '9') || c == 0xB7
				|| (c >= 0x300 && c <= 0x36F) || (c >= 0x203F && c <= 0x2040);
	}

	private static boolean matches(String s, boolean colon) {
		// Null and the empty string are never names.
		if (s == null || s.length() == 0)
			return false;
		int i = 0;
		boolean first = true;
		while (i < s.length()) {
			// Reading by code point keeps a surrogate pair together, and charCount steps over both
			// of its chars.
			int c = s.codePointAt(i);
			// Only the first code point must be a start character. Example: "a1" passes and "1a"
			// fails; "a:b" is a Name but not an NCName.
			if (first ? !isNameStartChar(c, colon) : !isNameChar(c, colon))
				return false;
			first = false;
			i += Character.charCount(c);
		}
		return true;
	}

	/** True when s is a name without a colon (an NCName). */
	public static boolean isNCName(String s) {
		return matches(s, false);
	}

	/** True when s is an XML Name. */
	public static boolean isName(String s) {
		return matches(s, true);
	}
}
