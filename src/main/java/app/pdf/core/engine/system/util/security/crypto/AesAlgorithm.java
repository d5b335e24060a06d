/*
 * Holds the AES mode and padding codes and hands them, with a key and IV, to each new
 * CryptoTransform. The codes are read when a transform is created, so calling a setter later does
 * not change transforms already made.
 */
package app.pdf.core.engine.system.util.security.crypto;

/**
 * AES cipher settings. Mode and padding take the codes the callers pass: mode 1 = CBC, 2 = ECB;
 * padding 1 = none, 2 = PKCS#7 (the default). The key size follows the key given to
 * createEncryptor/createDecryptor (16, 24 or 32 bytes).
 */
public class AesAlgorithm {
    private int mode = 1;
    private int padding = 2;
    private int keySize = 256;

    public void setMode(final int mode) {
        this.mode = mode;
    }

    public void setPadding(final int padding) {
        this.padding = padding;
    }

    public void setKeySize(final int keySize) {
        this.keySize = keySize;
    }

    public int getKeySize() {
        return keySize;
    }

    /**
     * Each call builds a fresh transform with its own cipher, so an encryptor and a decryptor made
     * from the same settings share no state.
     */
    public CryptoTransform createEncryptor(final byte[] key, final byte[] iv) {
        return new CryptoTransform(true, mode, padding, key, iv);
    }

    public CryptoTransform createDecryptor(final byte[] key, final byte[] iv) {
        return new CryptoTransform(false, mode, padding, key, iv);
    }
}
