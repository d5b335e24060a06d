/*
 * Sets UID 1.2.840.10008.1.2.4.100 with its description and code 6, used only here.
 */
package app.codec.syntax;

final class Mpeg2MainProfileSyntax extends TransferSyntax {
	Mpeg2MainProfileSyntax() {
		setUid("1.2.840.10008.1.2.4.100");
		setDescription("MPEG2 Main Profile Main Level");
		setCode(6);
	}
}
