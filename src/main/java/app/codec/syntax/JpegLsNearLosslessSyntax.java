/*
 * Sets UID 1.2.840.10008.1.2.4.81 with its description and code 1, as other JPEG entries.
 */
package app.codec.syntax;

final class JpegLsNearLosslessSyntax extends TransferSyntax {
	JpegLsNearLosslessSyntax() {
		setUid("1.2.840.10008.1.2.4.81");
		setDescription("JPEG-LS Lossy (Near- Lossless) Image Compression");
		setCode(1);
	}
}
