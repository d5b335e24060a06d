package app.rdf;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.Disposable2;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import app.text.buffer.TextBuilder;

/**
 * Implements X:xmpmeta - root node in xmp meta object. Can contain attributes like
 * xmlns:x="adobe:ns:meta/" in properties list.
 */
public final class XmpMetadata extends XmpPropertySet implements XmpPart {
	/**
	 * Stays null until setToolkitVersion is called.
	 */
	private String toolkitVersion = null;
	/**
	 * Initializes new instance of XmpMetadata without toolkit version.
	 */
	public XmpMetadata() {
		this(null);
	}
	private XmpMetadata(final String toolkitVersion) {
	}
	/**
	 * Generic property setter. The xmlns:x and x:xmptk names and the adobe:ns:meta/ value are
	 * written by toXmlString itself, so they are ignored here.
	 */
	@Override
	public final void setProperty(final String name, final String value) {
		// Any property whose value is adobe:ns:meta/ is dropped too, whatever its name.
		if ("xmlns:x".equals(name) || "adobe:ns:meta/".equals(value)) {
		} else if ("x:xmptk".equals(name)) {
		} else {
			super.setProperty(name, value);
		}
	}
	/**
	 * Generates string representation of this object corresponding to x:xmpmeta.
	 */
	@Override
	public final String toXmlString() {
		// With version v and one property a=b the result is <x:xmpmeta xmlns:x="adobe:ns:meta/"
		// x:xmptk="v" a="b" >{0} and a line break, then </x:xmpmeta>.
		final TextBuilder builder = new TextBuilder();
		builder.appendFormatted("<{0} ", "x:xmpmeta");
		builder.appendFormatted("xmlns:x=\"{0}\" ", "adobe:ns:meta/");
		// x:xmptk is always written, even when no version is set.
		builder.appendFormatted("{0}=\"{1}\"", "x:xmptk", this.toolkitVersion);
		final HashDictionary.HashEnumerator<String, String> enumerator = this.properties
			.openEnumerator();
		try {
			while (enumerator.hasNext()) {
				final KeyValuePair<String, String> item = enumerator.next();
				builder.appendFormatted(" {0}=\"{1}\" ", item.getKey(), item.getValue());
			}
		} finally {
			if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
				enumerator.dispose();
			}
		}
		builder.appendString(">");
		// The body is the literal text {0}; anything formatting this output must fill or keep it.
		builder.appendLine("{0}");
		builder.appendFormatted("</{0}>", "x:xmpmeta");
		return builder.toString();
	}
	/**
	 * Setter for toolkit version.
	 */
	public final void setToolkitVersion(final String semverString) {
		this.toolkitVersion = semverString;
	}
	/**
	 * Overriden object equality method.
	 */
	@Override
	public final boolean equals(final Object other) {
		if (other == null) {
			return false;
		}
		if (ArrayUtil.refEquals(this, other)) {
			return true;
		}
		if (this.getClass() != other.getClass()) {
			return false;
		}
		final XmpMetadata xobj = ValueConverter.coerce(other, XmpMetadata.class);
		if (xobj == null) {
			return false;
		}
		// Versions match when both are empty or both are set and equal.
		if (!(StringUtils2.isNullOrEmpty(this.toolkitVersion)
			&& StringUtils2.isNullOrEmpty(xobj.toolkitVersion))
			&& (StringUtils2.isNullOrEmpty(this.toolkitVersion)
				|| StringUtils2.isNullOrEmpty(xobj.toolkitVersion)
				|| !StringUtils2.equalsWithComparison(this.toolkitVersion, xobj.toolkitVersion,
					(short) 5))) {
			return false;
		}
		return this.equalsProperties(xobj);
	}
	/**
	 * Overriden object hash code generator.
	 */
	@Override
	public final int hashCode() {
		// Combines the property-set hash times 5 with the version hash when a version is set.
		final int hash = super.hashCode() * 5;
		if (this.toolkitVersion != null) {
			return (hash + this.toolkitVersion.hashCode());
		}
		return hash;
	}
}
