/*
 * Adds a secret key to the hash base; the getter and setter both clone, so the caller and this
 * object never share the array. A key must be set before getKey is called.
 */
package crypto.dsa;

/**
 * A hash algorithm computed with a secret key (KeyedHashAlgorithm).
 */
public abstract class CipherPipe extends BlockCipher {
    protected byte[] key;

    protected CipherPipe() {
    }

    public byte[] getKey() {
        return this.key.clone();
    }

    public void setKey(byte[] value) {
        this.key = value.clone();
    }
}
