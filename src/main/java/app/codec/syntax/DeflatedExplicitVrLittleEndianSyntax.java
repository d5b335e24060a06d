/*
 * Sets UID 1.2.840.10008.1.2.1.99, a tab-prefixed description and code 0.
 */
package app.codec.syntax;

final class DeflatedExplicitVrLittleEndianSyntax extends TransferSyntax {
	DeflatedExplicitVrLittleEndianSyntax() {
		setUid("1.2.840.10008.1.2.1.99");
		setDescription("\tDeflated Explicit VR Little Endian");
		setCode(0);
	}
}
