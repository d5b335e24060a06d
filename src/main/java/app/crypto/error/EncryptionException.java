package app.crypto.error;

/**
 * <p>The <code>EncryptionException</code> class represents
 * an exception raised when encryption fails.</p>
 */
public final class EncryptionException
  extends CryptException {

  /**
   * <p>Creates a <i>EncryptionException</i> instance.</p>
   *
   * @param message
   *     a detail error message (value).
   */
  public EncryptionException(final String message) {
    // buildCryptFilter catches this and retries with the full permissions value.
    super(message);
  }

}
