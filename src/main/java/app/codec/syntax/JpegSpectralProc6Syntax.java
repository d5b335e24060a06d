/*
 * Sets UID 1.2.840.10008.1.2.4.53 with its description and code 1, as other JPEG entries.
 */
package app.codec.syntax;

final class JpegSpectralProc6Syntax extends TransferSyntax {
	JpegSpectralProc6Syntax() {
		setUid("1.2.840.10008.1.2.4.53");
		setDescription("JPEG Spectral Selection, Nonhierarchical (Processes 6 & 8)");
		setCode(1);
	}
}
