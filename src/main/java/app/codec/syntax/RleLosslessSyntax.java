/*
 * Sets UID 1.2.840.10008.1.2.5 with its description and code 3, used only here.
 */
package app.codec.syntax;

final class RleLosslessSyntax extends TransferSyntax {
	RleLosslessSyntax() {
		setUid("1.2.840.10008.1.2.5");
		setDescription("RLE Lossless");
		setCode(3);
	}
}
