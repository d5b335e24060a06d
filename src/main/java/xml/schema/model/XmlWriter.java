/*
 * Builds XML markup in an in-memory buffer and hands it to a character writer or a byte stream
 * only on flush or close. A stack of frames tracks the open elements and whether each has taken
 * child nodes or text, and that decides the indentation. After beginElement the start tag stays
 * open so attributes can follow. The next piece of content closes it with '>', or endElement
 * self-closes it. Calls must nest: beginAttribute only while a start tag is open, and one
 * endElement for each beginElement.
 */
package xml.schema.model;

import app.convert.InvalidOperationException;
import app.io4.SeekableStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Writes XML markup as text. Element and attribute names are written as given (prefix:local);
 * namespace declarations are the xmlns attributes the caller writes. With indenting on, an element
 * that holds only elements puts each child on its own line.
 */
public class XmlWriter {

	/**
	 * One open element: its written name and whether it has taken a child node (element, comment,
	 * instruction or doctype) or text. Together these decide whether its end tag goes on a new
	 * line.
	 */
	private static final class Frame {
		final String name;
		boolean hasElements;
		boolean hasText;

		Frame(String name) {
			this.name = name;
		}
	}

	private final Writer text;
	private final OutputStream bytes;
	/**
	 * All markup written since the last flush; only flush moves it to the writer or the stream.
	 */
	private final StringBuilder pending = new StringBuilder();
	private final XmlWriterSettings settings;
	private final ArrayList<Frame> open = new ArrayList<Frame>();
	/**
	 * True from beginElement until the next content or endElement, while attributes may still be
	 * added.
	 */
	private boolean startTagOpen;
	private boolean inAttribute;
	/**
	 * Set after the first top-level node, so only later top-level nodes start on a new line.
	 */
	private boolean wroteTopLevel;
	private boolean closed;

	XmlWriter(Writer text, XmlWriterSettings settings) {
		this.text = text;
		this.bytes = null;
		this.settings = (settings != null) ? settings : new XmlWriterSettings();
	}

	private XmlWriter(OutputStream bytes, XmlWriterSettings settings) {
		this.text = null;
		this.bytes = bytes;
		this.settings = (settings != null) ? settings : new XmlWriterSettings();
	}

	public static XmlWriter create(Writer output, XmlWriterSettings settings) {
		return new XmlWriter(output, settings);
	}

	public static XmlWriter create(OutputStream output, XmlWriterSettings settings) {
		return new XmlWriter(output, settings);
	}

	public static XmlWriter create(final SeekableStream output, XmlWriterSettings settings) {
		// Adapts the stream to an OutputStream by forwarding each byte or range. Its flush is the
		// OutputStream default, which does nothing.
		return new XmlWriter(new OutputStream() {
			@Override
			public void write(int b) {
				output.writeByte((byte) b);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				output.write(b, off, len);
			}
		}, settings);
	}

	public XmlWriterSettings getSettings() {
		return settings;
	}

	private Frame current() {
		return open.isEmpty() ? null : open.get(open.size() - 1);
	}

	private void closeStartTag() {
		if (startTagOpen) {
			pending.append('>');
			startTagOpen = false;
		}
	}

	/** Starts a new line at the current depth when indenting and the parent holds no text. */
	private void indentForNode() {
		Frame parent = current();
		if (parent != null) {
			parent.hasElements = true;
		}
		// Example with indenting on, a two-space indent and CRLF: beginElement a, beginElement b,
		// then endElement twice gives "<a>", CRLF, "  <b />", CRLF, "</a>". Once the parent holds
		// text, no whitespace is added, so the text is left as written.
		if (settings.isIndent() && (parent != null ? !parent.hasText : wroteTopLevel)) {
			pending.append(settings.getNewLineChars());
			for (int i = 0; i < open.size(); i++) {
				pending.append(settings.getIndentChars());
			}
		}
		if (parent == null) {
			wroteTopLevel = true;
		}
	}

	private static String qualify(String prefix, String localName) {
		return (prefix == null || prefix.length() == 0) ? localName : prefix + ":" + localName;
	}

	public void beginElement(String prefix, String localName, String namespaceUri) {
		// Closes the parent's start tag first, so the child is not written inside it.
		closeStartTag();
		indentForNode();
		String name = qualify(prefix, localName);
		pending.append('<').append(name);
		open.add(new Frame(name));
		startTagOpen = true;
	}

	public void endElement() {
		if (open.isEmpty()) {
			throw new InvalidOperationException("There is no open element to end.");
		}
		Frame frame = open.remove(open.size() - 1);
		// An element with nothing after its start tag is written self-closed, with no indentation
		// before it.
		if (startTagOpen) {
			pending.append(" />");
			startTagOpen = false;
			return;
		}
		// The end tag goes on its own line only when the element held nodes and no text. An
		// element with text keeps its end tag right after the text.
		if (settings.isIndent() && frame.hasElements && !frame.hasText) {
			pending.append(settings.getNewLineChars());
			for (int i = 0; i < open.size(); i++) {
				pending.append(settings.getIndentChars());
			}
		}
		pending.append("</").append(frame.name).append('>');
	}

	public void beginAttribute(String prefix, String localName, String namespaceUri) {
		if (!startTagOpen) {
			throw new InvalidOperationException("An attribute can only be written inside a start tag.");
		}
		// The name is written without escaping. The value comes through writeText while
		// inAttribute is set, and endAttribute closes the quote.
		pending.append(' ').append(qualify(prefix, localName)).append("=\"");
		inAttribute = true;
	}

	public void endAttribute() {
		pending.append('"');
		inAttribute = false;
	}

	public void writeText(String value) {
		if (value == null) {
			return;
		}
		// Inside an attribute the start tag must stay open and the frame is not marked, so this
		// branch returns before closeStartTag.
		if (inAttribute) {
			escape(value, true);
			return;
		}
		closeStartTag();
		Frame frame = current();
		if (frame != null) {
			// Marking text here stops indentation for this element's later children and for its
			// end tag.
			frame.hasText = true;
		}
		escape(value, false);
	}

	public void writeCData(String value) {
		closeStartTag();
		Frame frame = current();
		if (frame != null) {
			frame.hasText = true;
		}
		// Each "]]>" in the value is split across two sections so it cannot end the section early:
		// "a]]>b" becomes "<![CDATA[a]]]]><![CDATA[>b]]>".
		pending.append("<![CDATA[").append(value == null ? "" : value.replace("]]>", "]]]]><![CDATA[>")).append("]]>");
	}

	public void writeComment(String value) {
		closeStartTag();
		indentForNode();
		pending.append("<!--").append(value == null ? "" : value).append("-->");
	}

	public void writeDocType(String name, String publicId, String systemId, String internalSubset) {
		closeStartTag();
		indentForNode();
		pending.append("<!DOCTYPE ").append(name);
		if (publicId != null) {
			// With a public id the system literal is always written, as an empty string when
			// systemId is null.
			pending.append(" PUBLIC \"").append(publicId).append("\" \"").append(systemId == null ? "" : systemId).append('"');
		} else if (systemId != null) {
			pending.append(" SYSTEM \"").append(systemId).append('"');
		}
		if (internalSubset != null) {
			pending.append(" [").append(internalSubset).append(']');
		}
		pending.append('>');
	}

	/** An "xml" instruction is the declaration, left out when the settings omit it. */
	public void writeProcessingInstruction(String name, String value) {
		// Returns before closeStartTag and indentForNode, so an omitted declaration leaves no line
		// break and does not mark a top-level node.
		if ("xml".equals(name) && settings.isOmitDeclaration()) {
			return;
		}
		closeStartTag();
		indentForNode();
		pending.append("<?").append(name);
		if (value != null && value.length() != 0) {
			pending.append(' ').append(value);
		}
		pending.append("?>");
	}

	private void escape(String value, boolean attribute) {
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '<':
					pending.append("&lt;");
					break;
				case '>':
					pending.append("&gt;");
					break;
				case '&':
					pending.append("&amp;");
					break;
				case '"':
					// Double quotes are escaped only in attribute values, which this writer always
					// wraps in double quotes. '>' is escaped everywhere.
					pending.append(attribute ? "&quot;" : "\"");
					break;
				default:
					pending.append(c);
			}
		}
	}

	/** Hands the markup written so far to the output, encoded when the output takes bytes. */
	public void flush() {
		if (pending.length() == 0) {
			return;
		}
		String markup = pending.toString();
		// The buffer is cleared before writing, so markup that fails to write is not tried again
		// on the next flush.
		pending.setLength(0);
		try {
			if (text != null) {
				text.write(markup);
				text.flush();
			} else {
				// With no encoding set the bytes are UTF-8. The character-writer path never uses
				// the encoding.
				byte[] data = (settings.getEncoding() != null) ? settings.getEncoding().encode(markup)
						: markup.getBytes(StandardCharsets.UTF_8);
				bytes.write(data, 0, data.length);
				bytes.flush();
			}
		} catch (IOException e) {
			// The checked IOException is rethrown as IOException2, keeping only its message.
			throw new app.convert.IOException2(e.getMessage());
		}
	}

	/** Ends any open elements and flushes; the underlying output stays open. */
	public void close() {
		// A repeat close returns at once without flushing again.
		if (closed) {
			return;
		}
		// Ends the open elements innermost first, with the same indentation rules as endElement.
		while (!open.isEmpty()) {
			endElement();
		}
		flush();
		closed = true;
	}
}
