/*
 * Assembles an XMP packet as text. An optional packet header comes first. Next comes the rdf:RDF
 * element, with one rdf:Description per package filling its placeholder and an optional prologue
 * pattern wrapping it. An optional trailer ends the text. addPackage keeps package namespace URIs
 * unique, and build reads the current fields on each call, so setters take effect on the next
 * build.
 */
package app.rdf;

import app.convert.Disposable;
import a.a.a.x5.b.a.array.StringUtils;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.text.buffer.TextBuilder;
import a.a.a.x5.collections.GrowableList;

/**
 * Rdf document
 */
public final class RdfDocument {
	
	/**
	 * Despite its name, this field is the packet header written first by build; null omits both it
	 * and its newline.
	 */
	private XmpPacketHeader packages;
	private XmpTrailer trailer;
	/**
	 * Used as a format pattern whose {0} receives the rdf:RDF element text; null leaves the
	 * element unwrapped.
	 */
	private XmpMetadata prologue;
	private RdfHeader header;
	private PackageList packageList;
	
	///#region Constructors
	
	/**
	 * Initializes default xmp packet.
	 */
	public RdfDocument() {
		this(new XmpPacketHeader(), new XmpTrailer(), null);
	}

	/**
	 * Initializes xmp metadata with existing packet header and trailer.
	 */
	public RdfDocument(XmpPacketHeader packages, XmpTrailer trailer, XmpMetadata prologue) {
		this.packages = packages;
		this.trailer = trailer;
		this.prologue = prologue;
		
		// The header and package list are always fresh, whichever constructor ran.
		this.header = new RdfHeader();
		this.packageList = new PackageList();
	}
	
	///#endregion
	
	///#region Methods

	/**
	 * Sets trailer header
	 */
	public void setTrailer(XmpTrailer trailer) {
		this.trailer = trailer;
	}	
	
	/**
	 * Sets xmp packages
	 */
	public void setPackages(XmpPacketHeader packages) {
		this.packages = packages;
	}

	/**
	 * Sets rdf prologue
	 */
	public void setPrologue(XmpMetadata prologue) {
		this.prologue = prologue;
	}
	
	/**
	 * Sets rdf element header
	 */
	public void setHeader(RdfHeader header) {
		this.header = header;
	}
	
	/**
	 * Adds the new namespace package
	 */
	public void addPackage(XmpNode node) {
		if (node == null)
			throw new NullArgumentException("package");
		
		final String namespaceUri = node.getNamespaceUri();
		
		if (StringUtils.isNullOrEmpty(namespaceUri))
			throw new NullArgumentException("namespaceUri");
		
		if (StringUtils.isNullOrEmpty(namespaceUri))
			throw new NullArgumentException("namespaceUri");
		
		// Uniqueness is judged by namespace URI alone, so a second node with the same URI is
		// refused even if it differs otherwise.
		boolean alreadyExist = packageList.findByUri(namespaceUri) != null;
		
		if (alreadyExist)
			throw new ArgumentException("Package is already exist. Use GetPackage method before", "package");
		
		packageList.add(node);
	}
	
	/**
	 * Returns packages
	 */
	public XmpNode[] getPackages() {
		return packageList.toArray();
	}
	
	/**
	 * Builds rdf element 
	 */
	public String build() {
		TextBuilder textBuilder = new TextBuilder();
		
		if (packages != null) {
			textBuilder.appendString(packages.toXmlString());
			textBuilder.append('\n');
		}
				
		// The header text keeps a literal {0} line where the package bodies go; prologue
		// formatting must leave it in place so the final formatted append can fill it.
		String rdfElement = header.toXmlString();
		
		if (prologue != null)
			rdfElement = StringUtils.formatMessage(prologue.toXmlString(), rdfElement);

		TextBuilder body = new TextBuilder();
		
		GrowableList.Enumerator<XmpNode> cursor = packageList.cursor();
		try {
			while (cursor.hasNext()) {
				final XmpNode node = cursor.next();
				final String value = node.toNamespaceDeclaration();
				final String namespaces = node.buildNamespaceDeclarations();
				
				// Produces text like <rdf:Description A B>, where A is the node's own declaration
				// and B its extra declarations, appended with no separator, followed by the node's
				// XML, the closing tag and a newline.
				body.appendFormatted("<{0} {1}{2}>", "rdf:Description", value, namespaces);
				body.appendString(node.toXmlString());
				body.appendFormatted("</{0}>", "rdf:Description");
				body.append('\n');
			}
		}
		finally {
			if (ValueConverter.isIteratorOf(cursor, Disposable.class))
				cursor.dispose();
		}
		
		// Fills the rdf:RDF placeholder with all the accumulated descriptions.
		textBuilder.appendFormatted(rdfElement, body);
		
		if (trailer != null) {
			textBuilder.append('\n');
			textBuilder.appendString(trailer.toXmlString());
		}
		
		return textBuilder.toString();
	}
	
	///#endregion	
}
