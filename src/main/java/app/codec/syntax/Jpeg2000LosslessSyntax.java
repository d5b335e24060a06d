/*
 * Sets UID 1.2.840.10008.1.2.4.90 with code 2, the code every JPEG 2000 entry uses.
 */
package app.codec.syntax;

final class Jpeg2000LosslessSyntax extends TransferSyntax {
	Jpeg2000LosslessSyntax() {
		setUid("1.2.840.10008.1.2.4.90");
		setDescription("JPEG 2000 Image Compression (Lossless Only)");
		setCode(2);
	}
}
