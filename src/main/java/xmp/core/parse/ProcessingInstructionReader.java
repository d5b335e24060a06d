package xmp.core.parse;

import app.schema.validate.Element2;
import xml.schema.model.EntityReader;
import app.schema.validate.ProcessingInstructionNode;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import xml.schema.model.XmlReadException;
import app.io.StringReader;
import a.a.a.x5.b.a.array.StringUtils2;

/**
 * Reads one pseudo-attribute from a processing instruction. Its value is wrapped in a synthetic
 * element, the owner document parses it, and the named attribute is read from the result.
 */
public class ProcessingInstructionReader implements InstructionReader {

	@Override
	public boolean readInstruction(ProcessingInstructionNode processingInstruction, String attributeName,
			String[] result) {

		if (processingInstruction == null) {
			throw new ArgumentNullException("processingInstruction");
		}

		if (processingInstruction.getDocument() == null) {
			throw new ArgumentException("OwnerDocument is null");
		}

		if (StringUtils2.isNullOrEmpty(attributeName)) {
			throw new ArgumentNullException("attributeName");
		}

		// The slot is cleared first, so the parse-failure and null-element paths leave null;
		// result needs at least one element.
		result[0] = null;
		try {
			// A value such as begin="x" id="y" becomes <pi begin="x" id="y"/>, so each
			// pseudo-attribute parses as an XML attribute.
			StringReader reader = new StringReader(StringUtils2.concatStrings("<pi ", processingInstruction.getValue(), "/>"));
			EntityReader rd = new EntityReader(reader);
			Element2 instructionElement = (Element2) processingInstruction.getDocument().readDocument(rd);
			if (instructionElement != null) {
				// The slot gets getAttribute's value even when hasAttribute then reports false.
				result[0] = instructionElement.getAttribute(attributeName);
				return instructionElement.hasAttribute(attributeName);
			}
		} catch (XmlReadException ignored) {
			// Malformed instruction text gives false with the slot still null, not an exception.
			return false;
		}

		return false;

	}

}
