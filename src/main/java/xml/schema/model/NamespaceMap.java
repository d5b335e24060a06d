/*
 * Resolves prefixes in a fixed order: bindings added here first, then the fixed xml and xmlns
 * URIs, then the scope node's own declarations when it is a ContainerNode. With no container, only
 * the empty prefix resolves, to "".
 */
package xml.schema.model;

import java.util.HashMap;

/**
 * Prefix to namespace bindings for resolving qualified names in paths. Bindings added here come
 * first; then the declarations in scope at the node the map was made for; xml and xmlns are
 * always bound.
 */
public class NamespaceMap implements NamespaceContext {

	private final TreeNode scope;
	private final HashMap<String, String> bindings = new HashMap<String, String>();

	public NamespaceMap(TreeNode scope) {
		this.scope = scope;
	}

	/** Binds prefix (empty for the default namespace) to uri, replacing an earlier binding. */
	public void addNamespace(String prefix, String uri) {
		bindings.put(prefix == null ? "" : prefix, uri);
	}

	public void removeNamespace(String prefix) {
		bindings.remove(prefix == null ? "" : prefix);
	}

	@Override
	public String lookupNamespace(String prefix) {
		if (prefix == null) {
			prefix = "";
		}
		// Explicit bindings come first, so even xml or xmlns can be rebound here.
		String uri = bindings.get(prefix);
		if (uri != null) {
			return uri;
		}
		if ("xml".equals(prefix)) {
			return DocumentNode.XML_NAMESPACE;
		}
		if ("xmlns".equals(prefix)) {
			return DocumentNode.XMLNS_NAMESPACE;
		}
		// Only a ContainerNode scope is asked; any other scope, null included, falls through
		// below.
		if (scope instanceof ContainerNode) {
			return ((ContainerNode) scope).getNamespaceOfPrefix(prefix);
		}
		// With no container scope, the default namespace resolves to "" and any other prefix to
		// null.
		return prefix.length() == 0 ? "" : null;
	}
}
