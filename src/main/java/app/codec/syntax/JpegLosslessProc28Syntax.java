/*
 * Sets UID 1.2.840.10008.1.2.4.65 with its description and code 1, as other JPEG entries.
 */
package app.codec.syntax;

final class JpegLosslessProc28Syntax extends TransferSyntax {
	JpegLosslessProc28Syntax() {
		setUid("1.2.840.10008.1.2.4.65");
		setDescription("JPEG Lossless, Nonhierarchical (Process 28)");
		setCode(1);
	}

}
