/*
 * An immutable name and namespace pair in which null parts become empty strings, so equality,
 * hashing and the text form never meet null.
 */
package xml.schema.model;

import app.core.lib.runtime.compat.system.array.StringUtil;

/**
 * A name with its namespace. Two names are equal when both parts are; the text form is
 * "namespace:name", or just the name when the namespace is empty.
 */
public class QualifiedName {

	/**
	 * Both parts are empty; isEmpty is true for this instance and for any name equal to it.
	 */
	public static final QualifiedName EMPTY = new QualifiedName();

	private final String name;
	private final String namespace;

	public QualifiedName() {
		this(StringUtil.EMPTY, StringUtil.EMPTY);
	}

	public QualifiedName(String name) {
		this(name, StringUtil.EMPTY);
	}

	public QualifiedName(String name, String namespace) {
		this.name = (name == null) ? StringUtil.EMPTY : name;
		this.namespace = (namespace == null) ? StringUtil.EMPTY : namespace;
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	public boolean isEmpty() {
		return name.length() == 0 && namespace.length() == 0;
	}

	@Override
	public boolean equals(Object other) {
		// The instanceof test also rejects null, which gives false instead of throwing.
		if (!(other instanceof QualifiedName)) {
			return false;
		}
		QualifiedName that = (QualifiedName) other;
		return name.equals(that.name) && namespace.equals(that.namespace);
	}

	@Override
	public int hashCode() {
		// Only the local name is hashed. Names that are equal in both parts always share it, so
		// this stays consistent with equals.
		return name.hashCode();
	}

	@Override
	public String toString() {
		// For example, name "lang" in namespace "ns" gives "ns:lang", while name "lang" with no
		// namespace gives "lang".
		return (namespace.length() == 0) ? name : namespace + ":" + name;
	}
}
