/*
 * Node test that matches a cursor by node kind, local name and namespace. The name's prefix slot
 * is used either directly or after a lookup in the evaluation context, depending on whether a
 * resolver was given at construction.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.StringUtils2;
import app.errors.xml.InvalidPrefixException;

final class QNameTest extends NodeTestBase {
	private boolean prefixResolved = false;
	private QualifiedName name;

	public QNameTest(int type, QualifiedName name, NameValidator resolver) {
		super(type);

		// With a resolver the name is re-parsed, and prefixResolved makes matches use its prefix
		// slot directly as the namespace URI.
		if (resolver != null) {
			name = resolver.parse(name.toString());
			prefixResolved = true;
		}
   this.name = name;
	}

	QNameTest(QNameTest parent, int depth) {
		// The copy takes the given axis and the parent's name.
		super(depth);
		this.name = parent.name;
		this.prefixResolved = parent.prefixResolved;
	}

	@Override
	public final boolean matches(Context2 context, NodeCursor node) {
		if (node.getNodeKind() != this.axis.getTypeId()) {
			return false;
		}

		String namespaceUri = "";

		// An empty local part matches any local name.
		if (!"".equals(name.getLocalPart())) {
			if (!StringUtils2.equalsNullSafe(this.name.getLocalPart(), node.getLocalName())) {
				return false;
			}
		}

		if (!"".equals(name.getPrefix())) {
			if (this.prefixResolved) {
				namespaceUri = name.getPrefix();
			} else if (context != null) {
				namespaceUri = context.lookupNamespace(this.name.getPrefix());
			}
			// An unresolvable prefix throws. With no context and no prior resolution, the
			// namespace stays an empty string for the final comparison.
			if (namespaceUri == null) {
				throw new InvalidPrefixException(StringUtils2.concatStrings("Invalid namespace prefix: ", this.name.getPrefix()));
			}
		}
		return StringUtils2.equalsNullSafe(namespaceUri, node.getNamespaceUri());
	}

	@Override
	public final String toString() {
		return StringUtils2.concatStrings(this.axis.toString(), "::", this.name.toString());
	}
}
