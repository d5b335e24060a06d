/*
 * Sets UID 1.2.840.10008.1.2.4.51 with its description and code 1.
 */
package app.codec.syntax;

final class JpegProc51Syntax extends TransferSyntax {
	JpegProc51Syntax() {
		setUid("1.2.840.10008.1.2.4.51"); //$NON-NLS-1$
		setDescription("Implicit VR Endian");
		setCode(1);
	}

}
