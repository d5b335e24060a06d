package app.crypto.error;

import app.convert.SystemException2;

/**
 * <p>The <i>ValidationException</i> class represents an
 * exception that signals a validation error.</p>
 */
public class ValidationException
  extends SystemException2 {

  /**
   * <p>Initializes this instance with the given message.</p>
   *
   * @param message    a detail message.
   */
  public ValidationException(final String message) {
    // Extends SystemException2 directly, not CryptException, so crypt handlers do not catch it.
    super(message);
  }

}
