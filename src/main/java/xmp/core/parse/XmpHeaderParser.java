package xmp.core.parse;

import app.schema.validate.ProcessingInstructionNode;
import app.schema.validate.Document;
import app.convert.ArgumentNullException;
import a.a.a.x5.b.a.array.StringUtils2;
import xmp.error.XmpStructureException;
import app.rdf.XmpPacketHeader;

/**
 * Checks that a document starts with an xpacket processing instruction and builds an
 * XmpPacketHeader from its id. The begin and id pseudo-attributes come through the inherited
 * instructionReader. Each structural failure throws XmpStructureException carrying the whole
 * document's XML.
 */
public class XmpHeaderParser extends XmpPartBase implements HeaderParser {

	public XmpHeaderParser() {
		super();
	}

	@Override
	public XmpPacketHeader parseHeader(Document xmlDocument, boolean allowMissingBom) {
		if (xmlDocument == null) {
			throw new ArgumentNullException("xmlDocument");
		}

		// node type 7: processing instruction
		if (xmlDocument.getFirstChild().getNodeType() != 7) {
			throw new XmpStructureException(StringUtils2.formatMessage("Invalid xmp header. Xmp package should start from PI header. XMP: {0}",xmlDocument.toXmlString()));
		}

		//read header
		ProcessingInstructionNode xpacket = (ProcessingInstructionNode) xmlDocument.getFirstChild();
		// 5 selects the string comparison mode
		if(!StringUtils2.equalsWithComparison(xpacket.getName(), "xpacket", (short) 5)){
			throw new XmpStructureException(StringUtils2.formatMessage("Invalid xmp header. Xmp package should start from xpacket PI. XMP: {0}" , xmlDocument.toXmlString()));
		}
		String[] beginOut = new String[]{null};
		// The boolean result is not used; only the slot value is read afterwards.
		instructionReader.readInstruction(xpacket, "begin", beginOut);
		String begin = beginOut[0];
		String[] idOut = new String[]{null};
		instructionReader.readInstruction(xpacket, "id", idOut);
		String id = idOut[0];

		//optionally check byte order mark are as expected
		boolean isDefaultUnicodeMarker = !StringUtils2.isNullOrEmpty(begin) && "\uFEFF".equals(begin);

		if (!isDefaultUnicodeMarker && !allowMissingBom) {
			throw new XmpStructureException(StringUtils2.formatMessage("Invalid xmp header. Byte order marker not found. XMP: {0}", xmlDocument.toXmlString()));
		}

		// id is passed as read and may be null when the instruction has no id.
		XmpPacketHeader header = new XmpPacketHeader(id);
		return header;
	}

}
