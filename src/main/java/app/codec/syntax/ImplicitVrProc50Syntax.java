/*
 * Sets UID 1.2.840.10008.1.2.4.50 with its description and code 1.
 */
package app.codec.syntax;

final class ImplicitVrProc50Syntax extends TransferSyntax {
	ImplicitVrProc50Syntax() {
		setUid("1.2.840.10008.1.2.4.50");
		setDescription("Implicit VR Endian");
		setCode(1);
	}

}
