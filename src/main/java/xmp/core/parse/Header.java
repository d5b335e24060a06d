/*
 * An abstract packet parser that keeps the packet text and the missing-BOM flag for its
 * subclasses. parse() only delegates to parseDocument(), which each subclass implements.
 */
package xmp.core.parse;

import app.rdf.RdfDocument;

/**
 * Base of the XMP packet parsers: holds the packet text and whether a packet header without a
 * byte order mark is accepted; parse() reads the packet into a new RdfDocument each time it is
 * called.
 */
public abstract class Header {
	protected final String xmp;
	protected final boolean allowMissingBom;

	protected Header(String xmp, boolean allowMissingBom) {
		this.xmp = xmp;
		this.allowMissingBom = allowMissingBom;
	}

	public RdfDocument parse() {
		return parseDocument();
	}

	protected abstract RdfDocument parseDocument();
}
