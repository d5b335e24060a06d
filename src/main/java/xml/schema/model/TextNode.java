/*
 * Text node whose name and local name are the fixed string #text and whose value is the text kept
 * by NamedNode. writeTo emits that text through writeText.
 */
package xml.schema.model;

public class TextNode extends NamedNode {
	protected TextNode(String text,DocumentNode document) {
		super(text,document);
	} 

	public void setNodeValue(String value) {
		this.setText(value);
	} 

	public void writeTo(XmlWriter writer) {
		writer.writeText(this.getText());
	} 

	public String getLocalName() {
		return "#text";
	} 

	public int getNodeType() {
		return 3;
	} 

	public String getNodeValue() {
		return this.getText();
	} 

	public String getName() {
		return "#text";
	} 

	final int getNodeTypeCode() {
		return 4;
	} 

	/**
	 * deep has no effect; the copy is a new text node made by the owning document.
	 */
	public TreeNode cloneNode(boolean deep) {
		return this.getDocument().createTextNode(this.getText());
	} 

	public TreeNode getPreviousSibling() {
		return super.getPreviousSibling();
	} 
}
