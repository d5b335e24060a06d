/*
 * Sets UID 1.2.840.10008.1.2.4.58 with its description and code 1, as other JPEG entries.
 */
package app.codec.syntax;

final class JpegLosslessProc15Syntax extends TransferSyntax {
	JpegLosslessProc15Syntax() {
		setUid("1.2.840.10008.1.2.4.58");
		setDescription("JPEG Lossless, Nonhierarchical (Processes 15)");
		setCode(1);
	}
}
