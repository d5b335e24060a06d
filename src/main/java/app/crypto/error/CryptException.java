package app.crypto.error;

import app.convert.SystemException2;

/**
 * <p>The <code>CryptException</code> class is the base of the
 * errors raised while operating on document security.</p>
 */
public class CryptException
  extends SystemException2 {

  /**
   * <p>Creates an instance of this exception with the
   * specified message.</p>
   *
   * @param message
   * 		a detail message.
   */
  public CryptException(final String message) {
    // The common base of the password, key, decryption, encryption and unsupported crypt errors.
    super(message);
  }

}
