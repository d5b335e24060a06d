/*
 * A node of type 11 named "#document-fragment" that holds children outside any tree: it reports no
 * parent and depth 0, writes its children in order, and keeps a doctype child through the
 * user-data accessors.
 */
package xml.schema.model;

public class DocumentFragmentNode extends TreeNode implements OwnedNode {
    private ChildNode docType;
    
    protected DocumentFragmentNode(DocumentNode document) {
        super(document);
    }

    @Override
    public void writeTo(XmlWriter writer) {
        for (int i = 0; i < getChildren().getCount(); i++)
            getChildren().getChild(i).writeTo(writer);
    }

    @Override
    public String getNodeName() {
        return "#document-fragment";
    }

    @Override
    public int getNodeType() {
        return 11;
    }

    @Override
    public DocumentNode getFactory() {
        return super.getFactory();
    }

    @Override
    public TreeNode getParentNode() {
        return null;
    }

    @Override
    public void setUserData(ChildNode dtd) {
        this.docType = dtd;
    }

    @Override
    public String getName() {
        return "#document-fragment";
    }

    @Override
    public ChildNode getUserData() {
        return docType;
    }

    @Override
    final int getDepth() {
        return 0;
    }

    /**
     * A deep clone appends a deep clone of each child, walking the sibling chain from the first
     * child; a shallow clone is an empty fragment on the same factory document.
     */
    @Override
    public TreeNode cloneNode(boolean deep) {
        if (deep) {
            TreeNode result = new DocumentFragmentNode(getFactory());
            TreeNode next = getFirstChild();
            while (next != null) {
                result.appendChild(next.cloneNode(true));
                next = next.getNextSibling();
            }
            return result;
        } else
            return new DocumentFragmentNode(getFactory());
    }
}
