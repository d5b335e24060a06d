/*
 * Sets UID 1.2.840.10008.1.2.1 with its description and code 0.
 */
package app.codec.syntax;

final class ExplicitVrLittleEndianSyntax extends TransferSyntax {
	ExplicitVrLittleEndianSyntax() {
		setUid("1.2.840.10008.1.2.1");
		setDescription("Explicit VR Little Endian");
		setCode(0);
	}
}
