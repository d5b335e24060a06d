/*
 * Sets UID 1.2.840.10008.1.2.4.57 with its description and code 1, as other JPEG entries.
 */
package app.codec.syntax;

final class JpegLosslessProc14Syntax extends TransferSyntax {
	JpegLosslessProc14Syntax() {
		setUid("1.2.840.10008.1.2.4.57");
		setDescription("JPEG Lossless, Nonhierarchical (Processes 14)");
		setCode(1);
	}
}
