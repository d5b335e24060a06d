/*
 * Sets UID 1.2.840.10008.1.2.4.66 with its description and code 1, as other JPEG entries.
 */
package app.codec.syntax;

final class JpegLosslessProc29Syntax extends TransferSyntax {
	JpegLosslessProc29Syntax() {
		setUid("1.2.840.10008.1.2.4.66");
		setDescription("JPEG Lossless, Nonhierarchical (Process 29)");
		setCode(1);
	}
}
