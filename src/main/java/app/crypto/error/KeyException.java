package app.crypto.error;

/**
 * <p>The <i>KeyException</i> class represents an
 * exception about a key.</p>
 */
public class KeyException
  extends CryptException {

  /**
   * <p>Initializes this instance with the specified message.</p>
   *
   * @param message    a detail message.
   */
  public KeyException(final String message) {
    // A subclass of CryptException, so handlers for CryptException also catch it.
    super(message);
  }

}
