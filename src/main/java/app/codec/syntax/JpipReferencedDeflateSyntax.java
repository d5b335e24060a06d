/*
 * Sets UID 1.2.840.10008.1.2.4.95 with code 5, shared with the other JPIP entry.
 */
package app.codec.syntax;

final class JpipReferencedDeflateSyntax extends TransferSyntax {
	JpipReferencedDeflateSyntax() {
		setUid("1.2.840.10008.1.2.4.95");
		setDescription("JPIP Referenced Deflate");
		setCode(5);
	}
}
