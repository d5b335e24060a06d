/*
 * Matches nodes on an XPath axis by local name and namespace; an empty local name matches any
 * local name in that namespace.
 */
package xml.schema.model;
import app.convert.XPathSyntaxException;

import app.core.lib.runtime.compat.system.array.StringUtil;

final class NamespaceNameTest extends NodeTest {
	private QualifiedName qualifiedName;
	private boolean mapped = false;

	/**
	 * With a resolver, the name is resolved once here and its namespace part is taken as a URI;
	 * without one, that part is a prefix looked up in the evaluation context at each match.
	 */
	public NamespaceNameTest(int axis, QualifiedName qname,
			NamespaceResolver nsResolver) {
		super(axis);

		if (nsResolver != null) {
			qname = nsResolver.resolveName(qname.toString());
			mapped = true;
		}

		qualifiedName = qname;
	}

	/**
	 * Copies the name and its resolution state so the same test can run on another axis.
	 */
	NamespaceNameTest(NamespaceNameTest baseTest, int axis) {
		super(axis);
		qualifiedName = baseTest.qualifiedName;
		mapped = baseTest.mapped;
	}

	@Override
	public final boolean matches(NamespaceContext eval, NodeCursor node) {
		if (node.getNodeType() != axis.getNodeType()) {
			return false;
		}

		if ("".equals(qualifiedName.getName())
				|| StringUtil.areEqual(qualifiedName.getName(), node.getLocalPart())) {

			String namespaceUri = "";
			// With no context, an unresolved prefix stays the empty namespace; a lookup that
			// returns null throws XPathSyntaxException naming the prefix.
			if (!"".equals(qualifiedName.getNamespace())) {
				if (!mapped) {
					if (eval != null) {
						namespaceUri = eval.lookupNamespace(qualifiedName.getNamespace());
					}
				} else {
					namespaceUri = qualifiedName.getNamespace();
				}

				if (namespaceUri == null) {
					throw new XPathSyntaxException(StringUtil.concat(
							"Invalid namespace prefix: ", qualifiedName.getNamespace()));
				}
			}
			return StringUtil.areEqual(namespaceUri, node.getNodeNamespaceUri());
		}

		return false;
	}

	@Override
	public final String toString() {
		return StringUtil.concat(axis.toString(), "::", qualifiedName.toString());
	}

}
