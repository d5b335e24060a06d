/*
 * Sets UID 1.2.840.10008.1.2.4.102 with code 7, shared with the BD-compatible MPEG-4 entry.
 */
package app.codec.syntax;

final class Mpeg4AvcHighProfileSyntax extends TransferSyntax {
	Mpeg4AvcHighProfileSyntax() {
		setUid("1.2.840.10008.1.2.4.102");
		setDescription("MPEG-4 AVC/H.264 High Profile / Level 4.1");
		setCode(7);
	}
}
