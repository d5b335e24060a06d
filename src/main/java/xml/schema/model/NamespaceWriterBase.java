/*
 * Adapts a byte stream with an encoding, or a TextWriter, into the Writer that XmlWriter writes
 * to. Each write goes straight to the target with no buffering here. Flush and close only flush,
 * so whoever supplied the stream or writer must still close it.
 */
package xml.schema.model;

import app.io4.SeekableStream;
import app.io4.TextWriter;
import encoding.unicode.TextEncoding;
import java.io.Writer;

/**
 * Markup writer over a byte stream in a given encoding, or over a character writer: the writer
 * of XmlWriter under the names its subclasses call (beginAttribute for a start attribute,
 * endNamespace for a start element).
 */
class NamespaceWriterBase extends XmlWriter {
	NamespaceWriterBase(final SeekableStream stream, final TextEncoding encoding) {
		super(new Writer() {
			@Override
			public void write(char[] chars, int offset, int count) {
				// A null encoding falls back to UTF-8 bytes.
				if (encoding == null) {
					byte[] data = new String(chars, offset, count).getBytes(java.nio.charset.StandardCharsets.UTF_8);
					stream.write(data, 0, data.length);
				} else {
					// Each write call encodes only its own slice, so characters are turned into
					// bytes one call at a time.
					byte[] data = encoding.getBytes(chars, offset, count);
					stream.write(data, 0, data.length);
				}
			}

			@Override
			public void flush() {
				stream.flush();
			}

			@Override
			public void close() {
				// Closing only flushes; the stream stays open and belongs to whoever supplied it.
				stream.flush();
			}
		}, null);
	}

	NamespaceWriterBase(final TextWriter writer) {
		super(new Writer() {
			@Override
			public void write(char[] chars, int offset, int count) {
				writer.write(chars, offset, count);
			}

			@Override
			public void flush() {
				writer.flush();
			}

			@Override
			public void close() {
				// Closing only flushes; the TextWriter stays open and belongs to whoever supplied
				// it.
				writer.flush();
			}
		}, null);
	}

	/** Starts an element (beginElement under the name this writer's subclasses call). */
	public void endNamespace(String prefix, String localName, String namespaceUri) {
		beginElement(prefix, localName, namespaceUri);
	}
}
