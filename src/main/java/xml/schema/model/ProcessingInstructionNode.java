/*
 * Processing-instruction node holding a target and a data string. The target serves as name and
 * local name, the data as value and text, and writeTo passes both to writeProcessingInstruction.
 */
package xml.schema.model;

import app.convert.ArgumentException;
import app.core.lib.runtime.compat.system.array.StringUtil;

public class ProcessingInstructionNode extends ChildNode {
	protected ProcessingInstructionNode(String target,String data,DocumentNode document) {
		super(document);
		// A null target throws NullPointerException, and null data becomes the empty string.
		java.util.Objects.requireNonNull(target);
		if(data == null) {
			data = StringUtil.EMPTY;
		} 
		this.targetName = target;
		this.dataValue = data;
	} 

	public void setNodeValue(String value) {
		// Only the read-only check applies; the value is stored as given, so data can be null
		// after this call.
		if(isReadOnly()) {
			throw new ArgumentException("This node is read-only.");
		} 
		this.dataValue = value;
	} 

	public void writeTo(XmlWriter writer) {
		writer.writeProcessingInstruction(this.targetName,this.dataValue);
	} 

	public String getData() {
		return this.dataValue;
	} 

	public String getTarget() {
		return this.targetName;
	} 

	public String getValueText() {
		return this.getData();
	} 

	public String getLocalName() {
		return this.targetName;
	} 

	public int getNodeType() {
		return 7;
	} 

	public String getNodeValue() {
		return this.dataValue;
	} 

	public String getName() {
		return this.targetName;
	} 

	final int getNodeTypeCode() {
		return 7;
	} 

	public TreeNode cloneNode(boolean deep) {
		// deep is ignored since the node has no children; the copy belongs to the same document.
		return new ProcessingInstructionNode(this.targetName,this.dataValue,this.getDocument());
	} 

	private String targetName;
	private String dataValue;
}
