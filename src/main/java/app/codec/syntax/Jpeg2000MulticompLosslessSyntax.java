/*
 * Sets UID 1.2.840.10008.1.2.4.92 with its description and code 2, shared by all JPEG 2000
 * entries.
 */
package app.codec.syntax;

final class Jpeg2000MulticompLosslessSyntax extends TransferSyntax {
	Jpeg2000MulticompLosslessSyntax() {
		setUid("1.2.840.10008.1.2.4.92");
		setDescription("JPEG 2000 Part 2 Multicomponent Image Compression (Lossless Only)");
		setCode(2);
	}
}
