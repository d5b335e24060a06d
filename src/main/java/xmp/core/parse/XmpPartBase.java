/*
 * Gives each part reader its own ProcessingInstructionReader, created in the constructor and
 * exposed through the instructionReader field.
 */
package xmp.core.parse;

/** Base of the XMP packet part readers: they read processing instructions through one reader. */
public abstract class XmpPartBase {
	protected final InstructionReader instructionReader;

	protected XmpPartBase() {
		this.instructionReader = new ProcessingInstructionReader();
	}
}
