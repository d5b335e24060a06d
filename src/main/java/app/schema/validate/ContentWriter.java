/*
 * Serializes EventHandler calls to markup text on an AbstractWriter, keeping open elements on a
 * stack so end calls know which name to close. Here startElement and endElement open and close an
 * attribute, while startNamespacedElement opens an element and emptyElementEnd or endDocumentNode
 * closes it. A start tag stays open for attributes, and the first content, comment or nested
 * element closes it with '>'. With formatting on, element starts and end tags go on new indented
 * lines unless the element holds text, so mixed content keeps its exact whitespace. After close,
 * every call throws.
 */
package app.schema.validate;

import app.convert.InvalidStateException;
import app.io.AbstractWriter;

/**
 * Writes node events as markup text to a writer. Text is escaped (&amp;, &lt;, &gt;; in attribute
 * values also the quote and line breaks); a start tag stays open until content, an attribute or
 * its end arrives.
 */
public class ContentWriter extends EventHandler {
	private final AbstractWriter out;
	// Qualified names of the open elements, innermost last
	private final java.util.ArrayList<String> openElements = new java.util.ArrayList<String>();
	// Per open element: {has an element child, has text content}
	private final java.util.ArrayList<boolean[]> contentFlags = new java.util.ArrayList<boolean[]>();
	/**
	 * True between an element's '<name' and the '>' or ' />' that ends it.
	 */
	private boolean startTagOpen;
	/**
	 * True between ' name="' and the closing quote; text written meanwhile goes into the value.
	 */
	private boolean inAttribute;
	private boolean closed;
	private boolean started;
	/**
	 * Nothing is indented until something has been written, so the output does not begin with a
	 * new line.
	 */
	private boolean wroteAny;
	// Indentation: when formatting, each nested element starts on a new line indented by
	// indentSize indentChars per level, starting at indentLevel.
	private boolean formatting;
	private int indentSize = 2;
	private int indentLevel;
	private char indentChar = ' ';

	public ContentWriter(AbstractWriter out) {
		if (out == null)
			throw new app.convert.ArgumentException("out");
		this.out = out;
	}

	private static String qualify(String prefix, String localName) {
		return (prefix == null || prefix.length() == 0) ? localName : prefix + ":" + localName;
	}

	private void check() {
		if (closed)
			throw new InvalidStateException("The writer is closed.");
	}

	// Ends a pending start tag with '>' before content is written.
	private void closeStartTag() {
		// Content cannot start while an attribute value still lacks its closing quote.
		if (inAttribute)
			throw new InvalidStateException("An attribute is still open.");
		if (startTagOpen) {
			out.writeString(">");
			startTagOpen = false;
		}
	}

	/**
	 * Null text writes nothing. Quotes and line breaks are escaped only in attribute values, where
	 * they would end the value or be normalized to spaces on reading: a"b becomes a&quot;b inside
	 * an attribute but stays a"b in content.
	 */
	private void escape(String text, boolean attribute) {
		if (text == null)
			return;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				out.writeString("&amp;");
				break;
			case '<':
				out.writeString("&lt;");
				break;
			case '>':
				out.writeString("&gt;");
				break;
			case '"':
				if (attribute)
					out.writeString("&quot;");
				else
					out.write(c);
				break;
			case '\r':
				if (attribute)
					out.writeString("&#xD;");
				else
					out.write(c);
				break;
			case '\n':
				if (attribute)
					out.writeString("&#xA;");
				else
					out.write(c);
				break;
			default:
				out.write(c);
				break;
			}
		}
	}

	public void setFormatting(boolean value) {
		formatting = value;
	}

	public void setIndentSize(int value) {
		if (value < 0)
			throw new app.convert.ArgumentException("The indentation cannot be negative.");
		indentSize = value;
	}

	public void setIndentLevel(int value) {
		indentLevel = value;
	}

	public void setIndentChar(char value) {
		indentChar = value;
	}

	/** Marks the document as started (or not); closeDocument ends it. */
	public void setStarted(boolean value) {
		started = value;
	}

	public boolean isStarted() {
		return started;
	}

	public void flushBuffer() {
		out.flush();
	}

	/** Ends an open attribute and a pending start tag. */
	public void closeOpenTag() {
		check();
		// An open attribute gets its quote first, because closeStartTag throws while one is open.
		if (inAttribute)
			endElement();
		closeStartTag();
	}

	/** Ends every open element and the document. */
	public void closeDocument() {
		check();
		if (inAttribute)
			endElement();
		// Each call ends the innermost element, so the loop unwinds the stack from the inside out.
		while (!openElements.isEmpty())
			emptyElementEnd();
		started = false;
		out.flush();
	}

	/** Writes text as it is, unescaped (as characters). */
	public void writeContent(String text) {
		characters(text);
	}

	/** Writes a whole attribute of the pending start tag; the value is escaped. */
	public void addAttribute(String name, String value) {
		// Uses the same attribute open and close a caller would, so it throws unless a start tag
		// is pending.
		startElement(null, name, null);
		escape(value, true);
		endElement();
	}

	/** Writes text unescaped where the writer stands: inside an open attribute or as content. */
	public void writeRawValue(String text) {
		characters(text);
	}

	private void markText() {
		// Text inside an attribute value does not count as element content.
		if (!inAttribute && !contentFlags.isEmpty())
			contentFlags.get(contentFlags.size() - 1)[1] = true;
	}

	// A new line and the indentation of level, when formatting and not inside mixed content.
	private void indent(int level) {
		// There is no new line when formatting is off or before anything is written. There is none
		// inside an element that already holds text, because the added whitespace would become
		// part of its content.
		if (!formatting || !wroteAny)
			return;
		if (!contentFlags.isEmpty() && contentFlags.get(contentFlags.size() - 1)[1])
			return;
		out.writeString(out.getNewLineString());
		// For example, indentSize 2, indentLevel 1 and a level of 2 give (1 + 2) * 2 = 6 indent
		// characters.
		int count = (indentLevel + level) * indentSize;
		for (int i = 0; i < count; i++)
			out.write(indentChar);
	}

	@Override
	public void cdata(String text) {
		check();
		closeStartTag();
		markText();
		out.writeString("<![CDATA[");
		// A "]]>" inside the text is split over two sections.
		out.writeString(text == null ? "" : text.replace("]]>", "]]]]><![CDATA[>"));
		out.writeString("]]>");
	}

	/** Writes text as it is, unescaped. */
	@Override
	public void characters(String text) {
		check();
		if (!inAttribute)
			closeStartTag();
		markText();
		if (text != null)
			out.writeString(text);
		wroteAny = true;
	}

	@Override
	public void close() {
		if (closed)
			return;
		// Unlike closeDocument, this ends open elements with full end tags and then blocks every
		// further call.
		while (!openElements.isEmpty())
			endDocumentNode();
		out.flush();
		closed = true;
	}

	@Override
	public void comment(String text) {
		check();
		closeStartTag();
		indent(openElements.size());
		out.writeString("<!--");
		out.writeString(text == null ? "" : text);
		out.writeString("-->");
	}

	@Override
	public void doctype(String name, String publicId, String systemId, String internalSubset) {
		check();
		closeStartTag();
		out.writeString("<!DOCTYPE ");
		out.writeString(name);
		if (publicId != null) {
			// A public identifier is always followed by a system literal, which is empty when none
			// was given.
			out.writeString(" PUBLIC \"" + publicId + "\" \"" + (systemId == null ? "" : systemId) + "\"");
		} else if (systemId != null) {
			out.writeString(" SYSTEM \"" + systemId + "\"");
		}
		if (internalSubset != null && internalSubset.length() > 0)
			out.writeString(" [" + internalSubset + "]");
		out.writeString(">");
	}

	/** Ends the innermost element, as <x /> while its start tag is still open. */
	@Override
	public void emptyElementEnd() {
		check();
		if (openElements.isEmpty())
			throw new InvalidStateException("There is no open element.");
		String name = openElements.remove(openElements.size() - 1);
		boolean[] flags = contentFlags.remove(contentFlags.size() - 1);
		// An element with no content yet is self-closed. Otherwise its end tag goes on its own
		// line only when the element holds elements and no text.
		if (startTagOpen) {
			out.writeString(" />");
			startTagOpen = false;
		} else {
			if (flags[0] && !flags[1])
				indent(openElements.size());
			out.writeString("</" + name + ">");
		}
	}

	/** Ends the innermost element with a full end tag. */
	@Override
	public void endDocumentNode() {
		check();
		if (openElements.isEmpty())
			throw new InvalidStateException("There is no open element.");
		// The start tag is closed first, so even an element with no content gets <x></x>.
		closeStartTag();
		boolean[] flags = contentFlags.remove(contentFlags.size() - 1);
		// openElements still holds this element, so size minus one is the level its start tag was
		// indented to.
		if (flags[0] && !flags[1])
			indent(openElements.size() - 1);
		out.writeString("</" + openElements.remove(openElements.size() - 1) + ">");
	}

	/** Ends the open attribute. */
	@Override
	public void endElement() {
		check();
		if (!inAttribute)
			throw new InvalidStateException("There is no open attribute.");
		out.write('"');
		inAttribute = false;
	}

	@Override
	public void entityReference(String name) {
		check();
		if (!inAttribute)
			closeStartTag();
		markText();
		out.writeString("&" + name + ";");
	}

	@Override
	public void processingInstruction(String target, String data) {
		check();
		closeStartTag();
		indent(openElements.size());
		out.writeString("<?" + target);
		if (data != null && data.length() > 0)
			out.writeString(" " + data);
		out.writeString("?>");
	}

	/** Opens an attribute of the pending start tag. */
	@Override
	public void startElement(String prefix, String localName, String namespace) {
		check();
		// Valid only right after an element start and before any content; attributes cannot nest.
		if (!startTagOpen || inAttribute)
			throw new InvalidStateException("An attribute can only be written inside a start tag.");
		out.writeString(" " + qualify(prefix, localName) + "=\"");
		inAttribute = true;
	}

	/** Opens an element. */
	@Override
	public void startNamespacedElement(String prefix, String localName, String namespace) {
		check();
		closeStartTag();
		indent(openElements.size());
		// Marks the parent as holding an element child, which lets the parent's end tag be
		// indented.
		if (!contentFlags.isEmpty())
			contentFlags.get(contentFlags.size() - 1)[0] = true;
		String name = qualify(prefix, localName);
		out.writeString("<" + name);
		wroteAny = true;
		openElements.add(name);
		contentFlags.add(new boolean[2]);
		startTagOpen = true;
	}

	@Override
	public void text(String text) {
		check();
		if (!inAttribute)
			closeStartTag();
		markText();
		escape(text, inAttribute);
		wroteAny = true;
	}

	@Override
	public void whitespace(String text) {
		whitespaceNode(text);
	}

	@Override
	public void whitespaceNode(String text) {
		// Whitespace goes out as it is; it neither marks the element as holding text nor sets
		// wroteAny, so it does not stop later indentation.
		check();
		if (!inAttribute)
			closeStartTag();
		if (text != null)
			out.writeString(text);
	}
}
