/*
 * Sets UID 1.2.840.10008.1.2.4.54 with its description and code 1, grouped with the other JPEG
 * entries.
 */
package app.codec.syntax;

final class JpegSpectralProc7Syntax extends TransferSyntax {
	JpegSpectralProc7Syntax() {
		setUid("1.2.840.10008.1.2.4.54"); //$NON-NLS-1$
		setDescription("JPEG Spectral Selection, Nonhierarchical (Processes 7 & 9)");
		setCode(1);
	}
}
