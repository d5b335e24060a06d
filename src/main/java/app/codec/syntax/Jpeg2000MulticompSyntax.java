/*
 * Sets UID 1.2.840.10008.1.2.4.93 with code 2, like the other JPEG 2000 entries.
 */
package app.codec.syntax;

final class Jpeg2000MulticompSyntax extends TransferSyntax {
	Jpeg2000MulticompSyntax() {
		setUid("1.2.840.10008.1.2.4.93");
		setDescription("JPEG 2000 Part 2 Multicomponent Image Compression");
		setCode(2);
	}
}
