package xmp.core.parse;

import java.util.Iterator;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.schema.validate.Document;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import xmp.error.XmpStructureException;
import app.rdf.PackageList;
import app.rdf.RdfDocument;
import app.rdf.RdfHeader;
import app.rdf.XmpMetadata;
import app.rdf.XmpNode;
import app.rdf.XmpPacketHeader;
import app.rdf.XmpTrailer;

/**
 * Parses an XMP packet string into an RdfDocument by running a fixed set of part parsers over one
 * loaded Document. Header and trailer are optional: any RuntimeException from either is dropped
 * and leaves that field null. The xmpmeta prologue is read only when present, while a missing rdf
 * root throws. Parsed property nodes are then appended to the result in iterator order.
 */
public final class XmpParser extends Header {
	private MetaLocator metaDetector;
	private HeaderParser headerParser;
	private PacketReader packetReader;
	private RdfLocator rdfLocator;
	private PropertyParser propertyParser;

	public XmpParser(String xmp) {
		// The single-argument form allows a missing byte order mark.
		this(xmp, true);
	}

	public XmpParser(String xmp, boolean allowMissingBom) {
		super(xmp, allowMissingBom);
		// The part parsers are created after the base constructor has stored xmp and
		// allowMissingBom.
		initParsers();
	}

	private void initParsers() {
		metaDetector = new XmpMetaLocator();
		headerParser = new XmpHeaderParser();
		packetReader = new PacketReaderImpl();
		rdfLocator = new RdfHeaderLocator();
		// The property parser gets the same locator instance that parseDocument uses to find the
		// root.
		propertyParser = new RdfPropertyParser(rdfLocator);
	}

	@Override
	protected final RdfDocument parseDocument() {
		Document doc = new Document();
		doc.setPreserveWhitespace(true);
		doc.loadXml(xmp);
		XmpMetadata prologue = null;
		XmpPacketHeader packages = null;

		try {
			packages = headerParser.parseHeader(doc, allowMissingBom);
		} catch (RuntimeException ignored) {
		}

		XmpTrailer trailer = null;
		try {
			trailer = packetReader.readTrailer(doc);
		} catch (RuntimeException ignored) {
		}

		if (metaDetector.hasXmpMeta(doc)) {
			prologue = metaDetector.extractProperties(doc);
		}

		// A null root aborts the parse with the raw XMP string in the message, before any
		// properties are parsed.
		RdfHeader root = rdfLocator.locateRdf(doc);
		if (root == null) {
			throw new XmpStructureException(StringUtils2.formatMessage("Invalid XMP structure. Rdf root not found. XMP: {0}", xmp));
		}
		PackageList properties = propertyParser.parseProperties(doc);
		RdfDocument result = new RdfDocument();
		result.setPackages(packages);
		result.setPrologue(prologue);
		result.setTrailer(trailer);
		result.setHeader(root);
		// Each element is cast to XmpNode; a node of another type throws ClassCastException.
		Iterator iterator = properties.iterator();
		try {
			while (iterator.hasNext()) {
				result.addPackage((XmpNode) iterator.next());
			}
		} finally {
			// In the finally block, a disposable iterator is released even when adding a package
			// fails.
			if (ValueConverter.isInstance(iterator, Disposable2.class)) {
				((Disposable2) iterator).dispose();
			}
		}

		return result;
	}
}
