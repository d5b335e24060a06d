/*
 * Callers pass a one-element array, as PacketReaderImpl does, and read the value from it only when
 * the call returns true.
 */
package xmp.core.parse;

import app.schema.validate.ProcessingInstructionNode;

/**
 * Reads one pseudo-attribute (name="value") of a processing instruction into result[0]; true when
 * the instruction has it.
 */
public interface InstructionReader {
	boolean readInstruction(ProcessingInstructionNode processingInstruction, String attributeName, String[] result);
}
