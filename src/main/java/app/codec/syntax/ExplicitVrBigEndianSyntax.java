/*
 * Sets UID 1.2.840.10008.1.2.2, a tab-prefixed description and code 0.
 */
package app.codec.syntax;

final class ExplicitVrBigEndianSyntax extends TransferSyntax {
	ExplicitVrBigEndianSyntax() {
		setUid("1.2.840.10008.1.2.2");
		setDescription("\tExplicit VR Big Endian");
		setCode(0);
	}
}
