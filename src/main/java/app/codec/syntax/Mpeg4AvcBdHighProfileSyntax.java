/*
 * Sets UID 1.2.840.10008.1.2.4.103 with its description and code 7, shared with the other MPEG-4
 * entry.
 */
package app.codec.syntax;

final class Mpeg4AvcBdHighProfileSyntax extends TransferSyntax {
	Mpeg4AvcBdHighProfileSyntax() {
		setUid("1.2.840.10008.1.2.4.103");
		setDescription("MPEG-4 AVC/H.264 BD-compatible High Profile / Level 4.1");
		setCode(7);
	}
}
