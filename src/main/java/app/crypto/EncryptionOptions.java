package app.crypto;

/**
 * <p>This interface marks an object as a set of
 * options kept by a crypt handler.</p>
 */
public interface EncryptionOptions {
}
