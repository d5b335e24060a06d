/*
 * Sets UID 1.2.840.10008.1.2.4.56 with its description and code 1, grouped with the other JPEG
 * entries.
 */
package app.codec.syntax;

final class JpegFullProgNonHier11Syntax extends TransferSyntax {
	JpegFullProgNonHier11Syntax() {
		setUid("1.2.840.10008.1.2.4.56");
		setDescription("JPEG Full Progression, Nonhierarchical (Processes 11 & 13)");
		setCode(1);
	}
}
