/*
 * Holds one XMP node: its own prefix and namespace URI, child values keyed by element name, and
 * extra namespace declarations keyed by prefix, both maps using ordinal string keys. The typed
 * setters try to parse the text into a PDF value type and fall back to a StringValue when parsing
 * throws the caught exception, so every setter ends in putValue. toXmlString writes each child as
 * an element and recurses into nested XmpPart values. buildNamespaceDeclarations and
 * toNamespaceDeclaration supply the xmlns attributes that a caller places on an enclosing element.
 */
package app.rdf;

import app.convert.ArgumentException;
import app.convert.FormatException;
import app.convert.NullArgumentException;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringComparer;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import app.parsing.ParsedValue;
import app.pdf.named.Named;
import app.pdf.named.NamedBase;
import app.text.buffer.TextBuilder;
import java.util.Iterator;
import pdf.values.BooleanValue;
import pdf.values.DateValue;
import pdf.values.LongValue;
import pdf.values.StringValue;

/**
 * Iterating a node yields its children as key/value pairs, the same entries that toXmlString
 * writes.
 */
public class XmpNode implements Enumerable<KeyValuePair<String, Object>>, XmpPart {
	private String namespaceUri;
	/**
	 * Values may be plain strings, nested XmpPart nodes, Named values or parsed PDF values, and
	 * toXmlString chooses how to render each one by its runtime type.
	 */
	private HashDictionary<String, Object> children;
	/**
	 * Prefix to namespace URI, filled only through addNamespace and read only by
	 * buildNamespaceDeclarations.
	 */
	private final HashDictionary<String, String> namespaces;
	private String prefix;
	public XmpNode(final String typePrefix, final String typeNamespaceUri) {
		this.prefix = typePrefix;
		this.namespaceUri = typeNamespaceUri;
		this.children = new HashDictionary<String, Object>(StringComparer.getOrdinalComparer());
		this.namespaces = new HashDictionary<String, String>(StringComparer.getOrdinalComparer());
	}
	/**
	 * Returns an empty string when no namespaces were added. Otherwise the text starts with one
	 * space and the declarations follow with no separator between them. For example, prefixes a
	 * and b give ` xmlns:a="u1"xmlns:b="u2"`, in the dictionary's enumeration order.
	 */
	final String buildNamespaceDeclarations() {
		if (this.namespaces.size() == 0) {
			return StringUtils2.EMPTY;
		}
		final TextBuilder builder = new TextBuilder(" ");
		final HashDictionary.HashEnumerator<String, String> enumerator = this.namespaces
			.openEnumerator();
		try {
			while (enumerator.hasNext()) {
				final KeyValuePair<String, String> pair = enumerator.next();
				builder.appendFormatted("xmlns:{0}=\"{1}\"", pair.getKey(), pair.getValue());
			}
		} finally {
			if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
				enumerator.dispose();
			}
		}
		return builder.toString();
	}
	public void setStringProperty(final String key, final String value) {
		// A null or empty key is rejected because it becomes an element name in toXmlString. A
		// null value is accepted and renders as an empty element.
		if (StringUtils2.isNullOrEmpty(key)) {
			throw new NullArgumentException("key");
		}
		this.putValue(key, value);
	}
	/**
	 * If ParsedValue throws ArgumentException, the raw text is kept as a StringValue, so the key
	 * is always stored. Any other exception propagates and nothing is stored.
	 */
	protected final void setParsedProperty(final String key, final String value) {
		try {
			this.putValue(key, new ParsedValue(value));
		} catch (final ArgumentException failure) {
			this.putValue(key, new StringValue(value));
		}
	}
	protected final void setFractionProperty(final String key, final String value) {
		try {
			this.putValue(key, new DateValue(value));
		} catch (final ArgumentException ignored) {
			this.putValue(key, new StringValue(value));
		}
	}
	protected final void setRealProperty(final String key, final String value) {
		try {
			this.putValue(key, new LongValue(value));
		} catch (final ArgumentException ignored) {
			this.putValue(key, new StringValue(value));
		}
	}
	/**
	 * Unlike the other typed setters, this one falls back to StringValue only on FormatException.
	 */
	protected final void setFlagProperty(final String key, final String value) {
		try {
			this.putValue(key, new BooleanValue(value));
		} catch (final FormatException ignored) {
			this.putValue(key, new StringValue(value));
		}
	}
	/**
	 * The single write path shared by every setter and by the setNested methods.
	 */
	public final void putValue(final String key, final Object obj) {
		this.children.set(key, obj);
	}
	@Override
	public final String toXmlString() {
		final TextBuilder builder = new TextBuilder();
		final HashDictionary.KeyCollection.KeyEnumerator<String, Object> enumerator = this.children
			.keys().getEnumerator();
		try {
			while (enumerator.hasNext()) {
				final String key = enumerator.next();
				// Each child starts on a new line, so a node with children yields text that begins
				// with a newline, and a node without children yields an empty string.
				builder.append('\n');
				Object childObj = null;
				{
					// tryGetValue reports the value through this one-element array, which serves
					// as an out-parameter.
					final Object[] temp___0 = new Object[] {
						null
					};
					this.children.tryGetValue(key, temp___0);
					childObj = temp___0[0];
				}
				// A null child stays empty and is written as `<key></key>`.
				String content = StringUtils2.EMPTY;
				if (childObj != null) {
					// The XmpPart check comes first, so a value that is both an XmpPart and Named
					// is written as nested XML rather than as its name.
					if (ValueConverter.isInstanceOfType(childObj, XmpPart.class)) {
						final XmpPart part = (XmpPart)childObj;
						content = part.toXmlString();
					} else if (ValueConverter.isInstanceOfType(childObj, Named.class)) {
						final Named named = (Named)childObj;
						content = named.getName();
					} else {
						content = childObj.toString();
					}
				}
				// The key becomes the element name on both tags, and the content is inserted
				// exactly as produced above.
				builder.appendString(StringUtils2.formatMessage("<{0}>{1}</{0}>", key, content));
			}
		} finally {
			if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
				enumerator.dispose();
			}
		}
		return builder.toString();
	}
	@Override
	public Enumerator<KeyValuePair<String, Object>> openEnumerator() {
		return this.children.openEnumerator();
	}
	@Override
	public Iterator iterator(){
		return openEnumerator();
	}
	public final void addNamespace(final String typePrefix, final String typeNamespaceUri) {
		// Both parts are required, and adding a prefix a second time goes through set under the
		// same key.
		if (StringUtils2.isNullOrEmpty(typePrefix)) {
			throw new NullArgumentException("typePrefix");
		}
		if (StringUtils2.isNullOrEmpty(typeNamespaceUri)) {
			throw new NullArgumentException("typeNamespaceUri");
		}
		this.namespaces.set(typePrefix, typeNamespaceUri);
	}
	public final boolean hasChild(final String key) {
		return this.children.containsKey(key);
	}
	public final String getNamespaceUri() {
		return this.namespaceUri;
	}
	public final String getPrefix() {
		return this.prefix;
	}
	public final void setNestedNode(final String prefix, final XmpPart value) {
		this.putValue(prefix, value);
	}
	public final void setNestedValue(final String prefix, final NamedBase value) {
		this.putValue(prefix, value);
	}
	/**
	 * Unlike buildNamespaceDeclarations, this returns a single declaration for the node's own
	 * prefix, with no leading space.
	 */
	public final String toNamespaceDeclaration() {
		return StringUtils2.formatMessage("xmlns:{0}=\"{1}\"", this.prefix, this.namespaceUri);
	}
}
