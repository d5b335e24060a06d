/*
 * Processing-instruction node with a target and a data string. Node name, local name and target
 * are the same value, text content and value are the data, and writeTo emits a single
 * processingInstruction event.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;

public class ProcessingInstructionNode extends SiblingLinkedNode {
	private String name;
	private String value;

	@Override
	public Node3 cloneNode(boolean recursive) {
		// The recursive flag is ignored; the clone shares this node's document.
		return new ProcessingInstructionNode(this.name, this.value, this.getDocument());
	}

	public String getData() {
		return this.value;
	}

	public String getName() {
		return this.name;
	}

	@Override
	public String getNodeLocalName() {
		return this.name;
	}

	@Override
	public String getNodeName() {
		return this.name;
	}


	@Override
	public int getNodeType() {
		return 7;
	}

	@Override
	public String getTextContent() {
		return this.getData();
	}

	@Override
	public String getValue() {
		return this.value;
	}

	@Override
	final int getXPathType() {
		return 7;
	}

	@Override
	public void setNodeValue(String value) {
		if (this.isReadOnly()) {
			throw new ArgumentException("This node is read-only.");
		}
		this.value = value;
	}

	@Override
	public void writeChildren(EventHandler eventHandler0) {
	}

	@Override
	public void writeTo(EventHandler eventHandler0) {
		eventHandler0.processingInstruction(this.name, this.value);
	}

	protected ProcessingInstructionNode(String target, String data, Document doc) {
		super(doc);
		Strings.requireNonEmpty(target);
		// Null data becomes an empty string at construction; the target is checked first by
		// Strings.requireNonEmpty.
		if(data == null) {
			data = StringUtils2.EMPTY;
		}
		this.name = target;
		this.value = data;
	}
}
