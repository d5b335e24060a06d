/*
 * Sets UID 1.2.840.10008.1.2.6.1 with its description and code 4, used only here.
 */
package app.codec.syntax;

final class Rfc2557MimeSyntax extends TransferSyntax {
	Rfc2557MimeSyntax() {
		setUid("1.2.840.10008.1.2.6.1");
		setDescription("RFC 2557 MIME Encapsulation");
		setCode(4);
	}
}
