package app.crypto.error;

/**
 * <p>The <i>BadPasswordException</i> class represents an exception
 * about a password.</p>
 */
public class BadPasswordException
  extends CryptException {

  /**
   * <p>Initializes the exception instance with the given message.</p>
   *
   * @param msg a detail message.
   */
  public BadPasswordException(final String msg) {
    // A subclass of CryptException, so handlers for CryptException also catch it.
    super(msg);
  }

}
