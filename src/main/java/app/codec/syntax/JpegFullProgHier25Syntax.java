/*
 * Sets UID 1.2.840.10008.1.2.4.64 with its description and code 1, as other JPEG entries.
 */
package app.codec.syntax;

final class JpegFullProgHier25Syntax extends TransferSyntax {
	JpegFullProgHier25Syntax() {
		setUid("1.2.840.10008.1.2.4.64");
		setDescription("JPEG Full Progression, Hierarchical (Processes 25 & 27)");
		setCode(1);
	}
}
