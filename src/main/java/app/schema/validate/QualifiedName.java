/*
 * Immutable pair of a local part and a second part, with a precomputed hash. parse and parseWith
 * split a name at its first colon and store the namespace URI looked up for the prefix in the
 * second slot, which getPrefix returns.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import app.fax.tasks.Annotation2;

@Annotation2
public class QualifiedName {
	private String localPart;
	private String prefix;
	/**
	 * XOR of both parts' hashes, so swapping local part and prefix gives the same hash; equal
	 * still compares the strings.
	 */
	private int hash;

	public static QualifiedName EMPTY = new QualifiedName();

	public QualifiedName() {
		this(StringUtils2.EMPTY, StringUtils2.EMPTY);
	}
	
	public QualifiedName(String localName) {
		this(localName, StringUtils2.EMPTY);
	}

	public QualifiedName(String localName, String namespace) {
		namespace = namespace == null ? StringUtils2.EMPTY : namespace;
		// Null arguments become empty strings, so both fields are non-null and the hash
		// computation cannot throw.
		if (localName == null) {
			localName = StringUtils2.EMPTY;
		}

		this.localPart = localName;
		this.prefix = namespace;
		this.hash = this.localPart.hashCode() ^ this.prefix.hashCode();
	}

	public static boolean equal(QualifiedName n0, QualifiedName n1) {
		if (n0 == n1) {
			return true;
		}

		if (n0 == null || n1 == null) {
			return false;
		}

		// A hash mismatch rejects quickly; equal strings decide the result.
		return
				 n0.hash == n1.hash 
         &&  n0.localPart.equals(n1.localPart)
         && n0.prefix.equals(n1.prefix);

	}

	public static boolean notEqual(QualifiedName n0, QualifiedName n1) {
		return !equal(n0, n1);
	}

	public boolean isEmpty() {
		return localPart.length() == 0 && prefix.length() == 0;
	}

	public String getLocalPart() {
		return localPart;
	}

	@Override
	public boolean equals(Object obj) {
		return equal(this, obj instanceof QualifiedName ? (QualifiedName) obj : null);
	};

	public String getPrefix() {
		return this.prefix;
	}

	@Override public int hashCode() {
		return this.hash;
	}

	@Override
	public String toString() {
		return StringUtils2.equalsNullSafe(prefix, StringUtils2.EMPTY) ? localPart
				: StringUtils2.concatStrings(prefix, ":", localPart);
	}

	static QualifiedName parse(String name, Context2 context, boolean attributeName) {
		
		int colonIndex = StringUtils2.indexOfCharFromStart(name, ':');
		String prefix = colonIndex < 0 ? StringUtils2.EMPTY : StringUtils2.substringRange(name, 0, colonIndex);
		
		if(colonIndex >= 0) {
			name = StringUtils2.substringFrom(name, colonIndex+1);
		}
		
		// The empty prefix is looked up too, so an unprefixed name takes the context's URI for no
		// prefix, or empty when that lookup is null. For example, "x:item" with x bound to urn:a
		// gives local part item with urn:a in the second slot.
		String namespaceUri = context.lookupNamespace(prefix);
		if (namespaceUri == null) {
			if (prefix.length() > 0) {
				throw new ArgumentException("Invalid qualified name.");
			}
			namespaceUri = StringUtils2.EMPTY;
		}

		return new QualifiedName(name, namespaceUri);
		
	}

	static QualifiedName parseWith(String name, Reader context) {

		int colonIndex = StringUtils2.indexOfCharFromStart(name, ':');
		// An unprefixed name is returned without any namespace lookup, unlike parse.
		if (colonIndex < 0) {
			return new QualifiedName(name);
		}

		String prefix = colonIndex < 0 ? StringUtils2.EMPTY : StringUtils2.substringRange(name, 0, colonIndex);
		String namespaceUri = context.lookupNamespace(prefix);
		// A leading colon, as in ":a", skips the throw; the null URI is then stored as an empty
		// string by the constructor.
		if (namespaceUri == null && colonIndex > 0) {
				throw new ArgumentException("Invalid qualified name.");
		} 
		
		if(colonIndex >= 0) {
			name = StringUtils2.substringFrom(name, colonIndex+1);
		}
		return new QualifiedName(name, namespaceUri);
	}
}
