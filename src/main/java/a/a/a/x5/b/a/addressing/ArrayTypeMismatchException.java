/*
 * Registers each status name with its numeric value through addValue in the NarrowFlags base, and
 * passes both constructor arguments straight to it. Every value except NoError is a single bit.
 */
package a.a.a.x5.b.a.addressing;

import app.fax.tasks.BitFlags;

/**
 * The names of the AddressFamilyType flags: the status flags of an X.509 certificate chain
 * (X509ChainStatusFlags; names and values as the .NET class library documents them).
 */
final class ArrayTypeMismatchException extends BitFlags.NarrowFlags {
	ArrayTypeMismatchException(Class ownerType, Class numberType) {
		super(ownerType, numberType);
		// 0 is the value of a status with no bit set.
		addValue("NoError", 0L);
		addValue("NotTimeValid", 1L);
		addValue("NotTimeNested", 2L);
		addValue("Revoked", 4L);
		addValue("NotSignatureValid", 8L);
		addValue("NotValidForUsage", 16L);
		addValue("UntrustedRoot", 32L);
		addValue("RevocationStatusUnknown", 64L);
		addValue("Cyclic", 128L);
		addValue("InvalidExtension", 256L);
		addValue("InvalidPolicyConstraints", 512L);
		addValue("InvalidBasicConstraints", 1024L);
		addValue("InvalidNameConstraints", 2048L);
		addValue("HasNotSupportedNameConstraint", 4096L);
		addValue("HasNotDefinedNameConstraint", 8192L);
		addValue("HasNotPermittedNameConstraint", 16384L);
		addValue("HasExcludedNameConstraint", 32768L);
		addValue("PartialChain", 65536L);
		addValue("CtlNotTimeValid", 131072L);
		addValue("CtlNotSignatureValid", 262144L);
		addValue("CtlNotValidForUsage", 524288L);
		// The values jump from bit 19 (524288) to bit 24 (16777216), so bits 20 to 23 have no name
		// in this table.
		addValue("OfflineRevocation", 16777216L);
		addValue("NoIssuanceChainPolicy", 33554432L);
	}
}
