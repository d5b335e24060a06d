/*
 * Sets UID 1.2.840.10008.1.2.4.91 with its description and code 2.
 */
package app.codec.syntax;

final class Jpeg2000Syntax extends TransferSyntax {
	Jpeg2000Syntax() {
		setUid("1.2.840.10008.1.2.4.91");
		setDescription("JPEG 2000 Image Compression");
		setCode(2);
	}
}
