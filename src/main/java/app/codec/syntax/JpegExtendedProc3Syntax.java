/*
 * Sets UID 1.2.840.10008.1.2.4.52 with its description and code 1.
 */
package app.codec.syntax;

final class JpegExtendedProc3Syntax extends TransferSyntax {
	JpegExtendedProc3Syntax() {
		setUid("1.2.840.10008.1.2.4.52");
		setDescription("JPEG Extended (Processes 3 & 5)");
		setCode(1);
	}
}
