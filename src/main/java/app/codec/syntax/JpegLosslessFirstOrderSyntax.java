/*
 * Sets UID 1.2.840.10008.1.2.4.70 with a long description naming it the default lossless JPEG
 * syntax, and code 1.
 */
package app.codec.syntax;

final class JpegLosslessFirstOrderSyntax extends TransferSyntax {
	JpegLosslessFirstOrderSyntax() {
		setUid("1.2.840.10008.1.2.4.70");
		setDescription("JPEG Lossless, Nonhierarchical, First- Order Prediction(Processes 14 [Selection Value 1]):Default Transfer Syntax for Lossless JPEG Image Compression");
		setCode(1);
	}
}
