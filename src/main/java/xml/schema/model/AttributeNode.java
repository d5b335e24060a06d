/*
 * Attribute node whose constructor normalizes, checks and interns its prefix, local name and
 * namespace, then gets a NameKey from the document's name factory. Its value is kept as child
 * nodes. setNodeValue notifies the document and then either rewrites the single child or replaces
 * all children with one text node. writeTo emits begin, the children and end through an XmlWriter,
 * gated by the inverted specified field. Depth, base URI and text content come from the owner
 * element, with defaults when the attribute is detached.
 */
package xml.schema.model;

import app.convert.ArgumentException;
import app.core.lib.runtime.compat.system.array.StringUtil;

public class AttributeNode extends TreeNode implements OwnedNode {
	/**
	 * With uiInput true, null replacement, the name checks and interning are all skipped, and the
	 * arguments reach the name factory as given.
	 */
	AttributeNode(String prefix,String localName,String namespaceUri,DocumentNode document,boolean uiInput,boolean isNS) {
		super(document);
		if(uiInput == false) {
			if(prefix == null) {
				prefix = StringUtil.EMPTY;
			} 
			if(namespaceUri == null) {
				namespaceUri = StringUtil.EMPTY;
			} 
		} 
		// When isNS is set, a namespace declaration must carry the xmlns namespace URI. A
		// declaration here means prefix xmlns, or no prefix with local name xmlns.
		if(isNS && ("xmlns".equals(prefix) || "".equals(prefix) && "xmlns".equals(localName))) {
			if("http://www.w3.org/2000/xmlns/".equals(namespaceUri) == false) {
				throw new ArgumentException("Invalid attribute namespace for namespace declaration.");
			} 
			if("xml".equals(prefix) && "http://www.w3.org/XML/1998/namespace".equals(namespaceUri) == false) {
				throw new ArgumentException("Invalid attribute namespace for namespace declaration.");
			} 
		} 
		if(uiInput == false) {
			// The empty prefix means no prefix and is exempt from the NCName check; the local name
			// has no such exemption.
			if("".equals(prefix) == false && NameChecker.isNcName(prefix) == false) {
				throw new ArgumentException("Invalid attribute prefix.");
			} 
			if(NameChecker.isNcName(localName) == false) {
				throw new ArgumentException("Invalid attribute local name.");
			} 
			// Interning through the document's string pool hands the name factory the pooled
			// string instances.
			prefix = document.getStringPool().intern(prefix);
			localName = document.getStringPool().intern(localName);
			namespaceUri = document.getStringPool().intern(namespaceUri);
		} 
		this.attributeName = document.getNameFactory().create(prefix,localName,namespaceUri,true);
	} 

	public TreeNode removeChild(TreeNode value) {
		return super.removeChild(value);
	} 

	public String getBaseUri() {
		return (getOwnerElement() != null) ? getOwnerElement().getBaseUri() : StringUtil.EMPTY;
	} 

	public void setNodeValue(String value) {
		if(isReadOnly()) {
			throw new ArgumentException("Attempt to modify a read-only node.");
		} 
		// The document learns the old and new value before any child changes.
		getDocument().notifyChange(this,getValueText(),value);
		TreeNode child = getFirstChild();
		// The existing child is reused only when it is a NamedNode and the only child. Otherwise
		// all children are cleared and one new text node holds the value, so two text children
		// become one.
		if(child instanceof NamedNode == false) {
			child = null;
		} 
		if(child == null || getFirstChild().getNextSibling() != null) {
			clearChildren();
			addChildNode(getDocument().createTextNode(value),false);
		} 
		else {
			child.setNodeValue(value);
		} 
		// Every value change clears specified, so isSpecified then reports true and writeTo writes
		// the attribute.
		this.specified = false;
	} 

	public void writeTo(XmlWriter writer) {
		// A set specified field suppresses all output for this attribute.
		if(this.specified) {
			return;
		} 
		NameKey toWrite = this.attributeName;
		writer.beginAttribute(toWrite.prefix,toWrite.localName,toWrite.namespaceUri);
		writeChildren(writer);
		writer.endAttribute();
	} 

	public ContainerNode getOwnerElement() {
		return getParentElement();
	} 

	public boolean isSpecified() {
		return this.specified == false;
	} 

	/**
	 * Looks up the owner element's name in the schema context's element table, then this
	 * attribute's name in the table found. The result is null when the attribute is detached, when
	 * there is no schema context, or when either lookup misses.
	 */
	final AttrValue getAttributeDefinition() {
		if(getOwnerElement() == null) {
			return null;
		} 
		AttributeTable elementAttrs = null;
		if(getDocument().getSchemaContext() != null) {
			elementAttrs = getDocument().getSchemaContext().getSchemaInfo().getElementTable().lookupElement(getOwnerElement().getName());
		} 
		return (elementAttrs != null) ? elementAttrs.findAttribute(getName()) : null;
	} 

	public void setValue(String value) {
		this.setNodeValue(value);
	} 

	public void writeChildren(XmlWriter writer) {
		TreeNode child = getFirstChild();

		while(child != null) {
			child.writeTo(writer);
			child = child.getNextSibling();
		} 
	} 

	public String getLocalName() {
		return this.attributeName.localName;
	} 

	public String getNamespaceUri() {
		return this.attributeName.namespaceUri;
	} 

	public int getNodeType() {
		return 2;
	} 

	public DocumentNode getDocument() {
		return super.getDocument();
	} 

	public TreeNode getPreviousSibling() {
		return null;
	} 

	public void setUserData(ChildNode value) {
		this.userData = value;
	} 

	public String getPrefix() {
		return this.attributeName.prefix;
	} 

	public String getNodeValue() {
		return this.getValueText();
	} 

	final String getTextContentInternal() {
		return (getOwnerElement() != null) ? getOwnerElement().getTextContentInternal() : StringUtil.EMPTY;
	} 

	public String getName() {
		// The qualified name is rebuilt through the document's name factory on each call rather
		// than stored.
		return this.attributeName.qualify(getDocument().getNameFactory());
	} 

	/**
	 * An attribute reports its owner element's depth, or 0 when detached.
	 */
	final int getDepth() {
		return (getOwnerElement() != null) ? getOwnerElement().getDepth() : 0;
	} 

	public TreeNode replaceChild(TreeNode replacement,TreeNode replaced) {
		return super.replaceChild(replacement,replaced);
	} 

	public ChildNode getUserData() {
		return this.userData;
	} 

	public TreeNode appendChild(TreeNode value) {
		return super.appendChild(value);
	} 

	final int getNodeTypeCode() {
		return 2;
	} 

	public TreeNode cloneNode(boolean deep) {
		DocumentNode document = getDocument();
		NameKey toClone = this.attributeName;
		// The new attribute is built from the name parts only. A deep clone then clones each child
		// in order and appends it; a shallow clone has no children.
		TreeNode result = document.createAttribute(toClone.prefix,toClone.localName,toClone.namespaceUri,true,false);
		if(deep) {
			TreeNode child = getFirstChild();

			while(child != null) {
				result.addChildNode(child.cloneNode(deep),false);
				child = child.getNextSibling();
			} 
		} 
		return result;
	} 

	/**
	 * Inverse of isSpecified: true hides the attribute from writeTo.
	 */
	boolean specified;
	private NameKey attributeName;
	private ChildNode userData;
}
