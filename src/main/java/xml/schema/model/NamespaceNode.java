/*
 * Read-only tree node of type 12 describing a namespace, with its local name and prefix interned
 * in the document's name table; it writes nothing, has empty inner XML and refuses cloning.
 */
package xml.schema.model;

import app.convert.InvalidOperationException;
import app.core.lib.runtime.compat.system.array.StringUtil;

public class NamespaceNode extends TreeNode {

	private String prefix;
	private String localName;
	private String namespaceUri;
	private String value;
	
	@Override
	public void writeTo(XmlWriter writer) {
		//is a no-op.
	}
	
	@Override
	public String getName() {
		// Example: prefix xmlns and local name a give xmlns:a, while an empty prefix gives the
		// local name alone.
		if (!StringUtil.equal(prefix, StringUtil.EMPTY)) {
			return StringUtil.concatThree(prefix, ":", localName); 
		}
		return localName;
	}
	
	NamespaceNode(String localPart, String prefixPart, String root, String ns, DocumentNode doc) {
		super(doc);
		localName = doc.getNameTable().add(localPart);
		prefix = doc.getNameTable().add(prefixPart);
		// The root argument becomes the namespace URI and ns becomes the value.
		namespaceUri = root;
		value = ns;
	}

	@Override
	public String getLocalName() {
		return localName;
	}

	@Override
	public int getNodeType() {
		return 12;
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public TreeNode cloneNode(boolean deep) {
		throw new InvalidOperationException("This operation is not allowed.");
	}

	@Override
	public String getInnerXml() {
		return StringUtil.EMPTY;
	}
}
