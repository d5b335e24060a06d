/*
 * Sets UID 1.2.840.10008.1.2.4.63 with its description and code 1, as other JPEG entries.
 */
package app.codec.syntax;

final class JpegFullProgHier24Syntax extends TransferSyntax {
	JpegFullProgHier24Syntax() {
		setUid("1.2.840.10008.1.2.4.63");
		setDescription("JPEG Full Progression, Hierarchical (Processes 24 & 26)");
		setCode(1);
	}

}
