/*
 * Sets UID 1.2.840.10008.1.2.4.94 with code 5, shared with the deflate variant.
 */
package app.codec.syntax;

final class JpipReferencedSyntax extends TransferSyntax {
	JpipReferencedSyntax() {
		setUid("1.2.840.10008.1.2.4.94");
		setDescription("JPIP Referenced");
		setCode(5);
	}
}
