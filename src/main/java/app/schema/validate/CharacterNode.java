/*
 * One class stands for three node kinds, chosen by the type number given at creation and fixed
 * afterwards; writeTo, getNodeName and getXPathType switch on it. Null data is stored as an empty
 * string, both at creation and when set.
 */
package app.schema.validate;

/**
 * A text, CDATA section or comment node (node types 3, 4 and 8): character data with no children.
 */
public class CharacterNode extends CharacterNodeBase {
	private final int nodeType;

	protected CharacterNode(int nodeType, String data, Document doc) {
		super(data == null ? "" : data, doc);
		// Any other number is rejected, so the switches below only see 3, 4 or 8, and their
		// default branch means text.
		if (nodeType != 3 && nodeType != 4 && nodeType != 8)
			throw new app.convert.ArgumentException("nodeType");
		this.nodeType = nodeType;
	}

	@Override
	public int getNodeType() {
		return nodeType;
	}

	@Override
	int getXPathType() {
		// XPath sees text and CDATA as text (4) and comments as comments (8).
		return nodeType == 8 ? 8 : 4;
	}

	@Override
	public String getValue() {
		return getTextData();
	}

	@Override
	public void setNodeValue(String value) {
		// A read-only node throws before its data changes.
		if (isReadOnly())
			throw new app.convert.ArgumentException("This node is read only. Cannot be modified.");
		setTextData(value == null ? "" : value);
	}

	@Override
	public String getTextContent() {
		// A comment's text content is its own data; text and CDATA nodes use the inherited rule.
		return nodeType == 8 ? getTextData() : super.getTextContent();
	}

	@Override
	public Node3 cloneNode(boolean deep) {
		// deep has no effect because these nodes have no children; the copy has the same kind,
		// data and owning document.
		return new CharacterNode(nodeType, getTextData(), getDocument());
	}

	@Override
	public void writeChildren(EventHandler w) {
	}

	@Override
	public void writeTo(EventHandler w) {
		switch (nodeType) {
		case 4:
			w.cdata(getTextData());
			break;
		case 8:
			w.comment(getTextData());
			break;
		default:
			w.text(getTextData());
			break;
		}
	}

	@Override
	public String getNodeLocalName() {
		return getNodeName();
	}

	@Override
	public String getNodeName() {
		switch (nodeType) {
		case 4:
			return "#cdata-section";
		case 8:
			return "#comment";
		default:
			return "#text";
		}
	}
}
