package app.crypto.error;

/**
 * <p>The <i>DecryptionException</i> class represents an
 * exception raised when decryption fails.</p>
 */
public class DecryptionException
  extends CryptException {

  /**
   * <p>Creates a <i>DecryptionException</i> instance.</p>
   *
   * @param message
   *     a detail error message.
   */
  public DecryptionException(final String message) {
    // The base of StreamDecryptionException, so handling this also covers stream failures.
    super(message);
  }

}
