/*
 * Sets UID 1.2.840.10008.1.2.4.59 with its description and code 1, as other JPEG entries.
 */
package app.codec.syntax;

final class JpegExtendedHier16Syntax extends TransferSyntax {
	JpegExtendedHier16Syntax() {
		setUid("1.2.840.10008.1.2.4.59");
		setDescription("JPEG Extended, Hierarchical (Processes 16 & 18)");
		setCode(1);
	}
}
