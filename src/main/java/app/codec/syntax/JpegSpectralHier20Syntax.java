/*
 * Sets UID 1.2.840.10008.1.2.4.61 with its description and code 1, as other JPEG entries.
 */
package app.codec.syntax;

final class JpegSpectralHier20Syntax extends TransferSyntax {
	JpegSpectralHier20Syntax() {
		setUid("1.2.840.10008.1.2.4.61");
		setDescription("JPEG Spectral Selection, Hierarchical (Processes 20 & 22)");
		setCode(1);
	}
}
