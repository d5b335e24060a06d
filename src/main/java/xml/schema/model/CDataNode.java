/*
 * A CDATA section node: both name getters answer "#cdata-section", the node type is 4, and writeTo
 * passes the text to the writer's writeText.
 */
package xml.schema.model;

public class CDataNode extends NamedNode
{
    
    protected CDataNode (final String text, final DocumentNode document)
    {
        super(text, document);
    }
    
    @Override
    public void writeTo (final XmlWriter writer)
    {
        writer.writeText(this.getText());
    }
    
    @Override
    public String getNodeName ()
    {
        return "#cdata-section";
    }
    
    @Override
    public int getNodeType ()
    {
        return 4;
    }
    
    @Override
    public TreeNode getParentNode ()
    {
        return super.getParentNode();
    }
    
    @Override
    public String getName ()
    {
        return "#cdata-section";
    }
    
    @Override
    public TreeNode cloneNode (final boolean deep)
    {
        // Builds the copy from the text and owner document alone, whatever deep is.
        return new CDataNode(this.getText(), this.getDocument());
    }
    
}
