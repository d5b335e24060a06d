/*
 * Abstract contract for checking a signature of a hash: the caller sets the key and the hash
 * algorithm name, then passes the hash and signature bytes to verifySignature.
 */
package crypto.dsa;

/**
 * Base of the signature verifiers (AsymmetricSignatureDeformatter): a public key and a hash
 * algorithm check a signature of a hash.
 */
public abstract class MatchWindow {
    protected MatchWindow() {
    }

    public abstract void setKey(DsaKeyBase key);

    public abstract void setHashAlgorithm(String name);

    public abstract boolean verifySignature(byte[] rgbHash, byte[] rgbSignature);
}
