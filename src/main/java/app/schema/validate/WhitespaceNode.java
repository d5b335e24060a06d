/*
 * Whitespace text node. It reports node type 13 and XPath type 6, names itself "#whitespace",
 * sends its text through the writer's whitespaceNode event, and writes no children.
 */
package app.schema.validate;

import app.convert.ArgumentException;

/**
 * Represents the string of whitespace in element content.
 */
public class WhitespaceNode
        extends CharacterNodeBase {

    protected WhitespaceNode(String text, Document doc) {
        super(text, doc);
    }

    @Override
    public int getNodeType() {
        return 13;
    }

    @Override
    final int getXPathType() {
        return 6;
    }

    @Override
    public Node3 cloneNode(boolean noChildren) {
        // The flag is ignored since the node has no children; the copy shares the text and the
        // owning document.
        return new WhitespaceNode(this.getTextData(), this.getDocument());
    }

    @Override
    public void writeChildren(EventHandler writer) {

    }

    @Override
    public Node3 getParentNode() {
        return super.getParentNode();
    }

    @Override
    public String getValue() {
        return this.getTextData();
    }

    @Override
    public void writeTo(EventHandler writer)  {
        writer.whitespaceNode(this.getTextData());
    }

    @Override
    public String getNodeLocalName() {
        return "#whitespace";
    }

    @Override
    public void setNodeValue(String str) {
        // Invalid text throws before setTextData runs, so the old value stays.
        if (!ArrayTypeException.isWhitespaceText(str)) {
            throw new ArgumentException("Invalid whitespace characters.");
        }
        this.setTextData(str);
    }

    @Override
    public String getNodeName() {
        return "#whitespace";
    }
}
