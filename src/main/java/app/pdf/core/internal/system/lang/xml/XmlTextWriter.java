/*
 * Writes XML straight to the stream as calls arrive, keeping a stack of open element names so that
 * each end tag matches its start. A start tag stays open after writeStartElement so that
 * attributes can follow; the next content, child or flush closes it with '>', and an element that
 * gets no content ends as '/>'. Nothing checks well-formedness, so callers must nest their calls
 * correctly.
 */
package app.pdf.core.internal.system.lang.xml;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

import app.io4.SeekableStream;

/**
 * Forward-only XML writer over a stream, as the compliance checkers write their log: elements,
 * attributes and text elements, escaped, in the given encoding (UTF-8 when none is given).
 */
public class XmlTextWriter {

    private final SeekableStream stream;
    private final Charset charset;
    private final ArrayDeque<String> open = new ArrayDeque<String>();
    // True while the start tag of the innermost element is still open for attributes.
    private boolean inTag;

    public XmlTextWriter(SeekableStream stream, Charset encoding) {
        this.stream = stream;
        this.charset = encoding == null ? StandardCharsets.UTF_8 : encoding;
    }

    public void writeStartElement(String name) {
        closeTag();
        write("<" + name);
        open.push(name);
        inTag = true;
    }

    /**
     * Writes straight into the open start tag, so it must follow writeStartElement or another
     * attribute and come before any content.
     */
    public void writeAttributeString(String name, String value) {
        write(" " + name + "=\"" + escape(value) + "\"");
    }

    public void writeElementString(String name, String value) {
        writeStartElement(name);
        // The tag is closed at once, so an empty or null value still gives a start and an end tag,
        // e.g. <a></a>, never <a/>.
        closeTag();
        write(escape(value));
        write("</" + open.pop() + ">");
    }

    /** Writes escaped text inside the current element. */
    public void writeString(String text) {
        closeTag();
        write(escape(text));
    }

    public void writeEndElement() {
        // An end with no open element throws NoSuchElementException from pop.
        String name = open.pop();
        if (inTag) {
            write("/>");
            inTag = false;
        } else {
            write("</" + name + ">");
        }
    }

    public void flush() {
        closeTag();
        stream.flush();
    }

    private void closeTag() {
        if (inTag) {
            write(">");
            inTag = false;
        }
    }

    private void write(String text) {
        // Each piece is encoded as it is written, and no XML declaration is written, so the reader
        // must expect this charset.
        byte[] bytes = text.getBytes(charset);
        stream.write(bytes, 0, bytes.length);
    }

    private static String escape(String value) {
        if (value == null)
            return "";
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
