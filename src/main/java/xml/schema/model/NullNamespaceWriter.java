/*
 * XML writer that, for attributes and namespace output, drops a prefix whenever the namespace URI
 * is empty, and otherwise defers to NamespaceWriterBase. It can target a byte stream with an
 * encoding or a TextWriter.
 */
package xml.schema.model;

import app.io4.SeekableStream;
import app.io4.TextWriter;
import encoding.unicode.TextEncoding;

final class NullNamespaceWriter extends NamespaceWriterBase {
	public NullNamespaceWriter(SeekableStream stream,TextEncoding encoding) {
		super(stream,encoding);
	} 

	public NullNamespaceWriter(TextWriter reader) {
		super(reader);
	} 

	// A prefix without a namespace is dropped.
	public final void beginAttribute(String prefix,String localName,String namespaceUri) {
		super.beginAttribute((namespaceUri.length() == 0 && prefix.length() != 0) ? "" : prefix,localName,namespaceUri);
	} 

	/**
	 * Example: prefix p with namespace "" goes on with prefix "". A null URI, or a null prefix
	 * with an empty URI, throws NullPointerException from length().
	 */
	public final void endNamespace(String prefix,String localName,String namespaceUri) {
		super.endNamespace((namespaceUri.length() == 0 && prefix.length() != 0) ? "" : prefix,localName,namespaceUri);
	} 
}
