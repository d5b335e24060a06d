/*
 * Sets UID 1.2.840.10008.1.2.4.55 with its description and code 1, grouped with the other JPEG
 * entries.
 */
package app.codec.syntax;

final class JpegFullProgNonHier10Syntax extends TransferSyntax {
	JpegFullProgNonHier10Syntax() {
		setUid("1.2.840.10008.1.2.4.55");
		setDescription("JPEG Full Progression, Nonhierarchical (Processes 10 & 12)");
		setCode(1);
	}
}
