/*
 * Turns parse events into an XmlElement tree, passing itself to the inherited parser as the
 * handler. A stack of open elements gives each new element its parent. The first element becomes
 * the root, and text and attribute values pass through XmlElement.escape first.
 */
package app.xml.parse;

import app.io.StringReader;

import app.xml.XmlElement;

import java.util.Stack;

/*
 * Builds an XmlElement tree from the events of the parser.
 */
public class TreeBuilder extends XmlParser implements XmlParser.ContentHandler {

	private Stack<XmlElement> openNodes = new Stack<>();

	private XmlElement root;

	private XmlElement current;

	//////////////////////////////////////////////
	// public methods

	@Override public void startDocument(XmlParser parser) {
		// framework method
	}

	@Override public void endDocument(XmlParser parser) {
		// framework method
	}

	@Override public void processingInstruction(String target, String data) {
		// framework method
	}

	@Override public void ignorableWhitespace(String ws) {
		// framework method
	}

	@Override public void characters(String text) {
		current.setText(XmlElement.escape(text));
	}

	@Override public void startElement(String name,	Attributes attrs) {

		XmlElement element = new XmlElement(name);

		if (root == null) {
			root = element;
			current = element;
		}
		else {
			openNodes.peek().addChild(element);
		}
		openNodes.push(element);
		current = element;

		// add attributes

		final int length = attrs.getLength();

		for (int i = 0; i < length; i++) {
			current.addAttribute(attrs.getName(i),
				XmlElement.escape(attrs.getValue(i)));
		}
	}

	/**
	 * Popping the closed element and peeking its parent sends later text to the parent; after the
	 * root closes, current stays on the root.
	 */
	@Override public void endElement(String name) {
		current = openNodes.pop();
		if (!openNodes.isEmpty()) {
			current = openNodes.peek();
		}
	}

	public XmlElement getRoot() {
		return root;
	}

	/**
	 * Clearing root and the stack lets one builder parse further documents.
	 */
	public void parse(String content) {

		root = null;
		openNodes.clear();

		parse(new StringReader(content), this);
	}
}
