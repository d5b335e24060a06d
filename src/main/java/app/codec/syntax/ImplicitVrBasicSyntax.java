/*
 * Sets UID 1.2.840.10008.1.2 and description; the code keeps its default 0.
 */
package app.codec.syntax;

final class ImplicitVrBasicSyntax extends TransferSyntax {
	ImplicitVrBasicSyntax() {
		setUid("1.2.840.10008.1.2"); //$NON-NLS-1$
		setDescription("Implicit VR Endian");
	}
}
