/*
 * Declares the three operations a signer provides: taking a DsaKeyBase key, naming a hash
 * algorithm, and turning a hash into signature bytes. The base holds no state, so subclasses keep
 * the key and algorithm.
 */
package app.engine.core.lib.shared.base.crypto;

import crypto.dsa.DsaKeyBase;

/**
 * Base of the signers (AsymmetricSignatureFormatter): a private key and a hash algorithm sign a
 * hash.
 */
public abstract class SignerBase {
    protected SignerBase() {
    }

    public abstract void setKey(DsaKeyBase key);

    public abstract void setHashAlgorithm(String name);

    public abstract byte[] sign(byte[] rgbHash);
}
