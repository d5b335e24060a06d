/*
 * Scans the document's top-level nodes for xpacket instructions and reads the end pseudo-attribute
 * of the last one through the shared instruction reader. It throws XmpStructureException when that
 * trailer is missing or cannot be read.
 */
package xmp.core.parse;

import app.convert.ArgumentNullException;
import app.rdf.XmpTrailer;
import app.schema.validate.Document;
import app.schema.validate.Node3;
import app.schema.validate.ProcessingInstructionNode;
import xmp.error.XmpStructureException;

/**
 * Reads the trailer of an XMP packet: the last top-level xpacket processing instruction, whose
 * end pseudo-attribute is 'w' for a writable packet and 'r' for a read-only one.
 */
public class PacketReaderImpl extends XmpPartBase implements PacketReader {

	public PacketReaderImpl() {
		super();
	}

	@Override
	public XmpTrailer readTrailer(Document xmlDocument) {
		if (xmlDocument == null) {
			throw new ArgumentNullException("xmlDocument");
		}
		ProcessingInstructionNode trailer = null;
		// Only direct children of the document are scanned, and each match replaces the previous
		// one, so the final xpacket instruction wins.
		for (Node3 node = xmlDocument.getFirstChild(); node != null; node = node.getNextSibling()) {
			// node type 7: processing instruction
			if (node.getNodeType() == 7 && "xpacket".equals(((ProcessingInstructionNode) node).getName())) {
				trailer = (ProcessingInstructionNode) node;
			}
		}
		String[] endOut = new String[]{null};
		// A trailer that is also the first child would be the packet's begin instruction, so it is
		// rejected, as are a missing trailer and a trailer without an end value.
		if (trailer == null || trailer == xmlDocument.getFirstChild()
				|| !instructionReader.readInstruction(trailer, "end", endOut)) {
			throw new XmpStructureException("Invalid xmp trailer. Xmp package should end with xpacket end PI.");
		}
		// Any end value other than "w", such as "r", gives a read-only trailer.
		return new XmpTrailer("w".equals(endOut[0]));
	}
}
