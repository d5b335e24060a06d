package app.crypto.error;

/**
 * <p>The <code>StreamDecryptionException</code> class represents
 * a decryption error for a stream.</p>
 */
public final class StreamDecryptionException
  extends DecryptionException {

  /**
   * <p>Initializes the exception instance with the given message.</p>
   *
   * @param message    a detail message.
   */
  public StreamDecryptionException(final String message) {
    // A DecryptionException as well, so handlers for that type also catch stream failures.
    super(message);
  }

}
