/*
 * Sets UID 1.2.840.10008.1.2.4.60 with its description and code 1, as other JPEG entries.
 */
package app.codec.syntax;

final class JpegExtendedHier17Syntax extends TransferSyntax {
	JpegExtendedHier17Syntax() {
		setUid("1.2.840.10008.1.2.4.60");
		setDescription("JPEG Extended, Hierarchical (Processes 17 & 19)");
		setCode(1);
	}
}
