/*
 * Sets UID 1.2.840.10008.1.2.4.80 with its description and code 1.
 */
package app.codec.syntax;

final class JpegLsLosslessSyntax extends TransferSyntax {
	JpegLsLosslessSyntax() {
		setUid("1.2.840.10008.1.2.4.80");
		setDescription("JPEG-LS Lossless Image Compression");
		setCode(1);
	}
}
