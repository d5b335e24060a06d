/*
 * Sets UID 1.2.840.10008.1.2.4.62 with its description and code 1, as other JPEG entries.
 */
package app.codec.syntax;

final class JpegSpectralHier21Syntax extends TransferSyntax {
	JpegSpectralHier21Syntax() {
		setUid("1.2.840.10008.1.2.4.62");
		setDescription("JPEG Spectral Selection, Hierarchical (Processes 21 & 23)");
		setCode(1);
	}
}
