package app.crypto.error;

import app.convert.ApplicationException;

/**
 * <p>The <code>ConfigurationException</code> class represents an
 * error in the configuration.</p>
 */
public final class ConfigurationException
  extends ApplicationException {

  /**
   * <p>Creates a detailed instance.</p>
   *
   * @param message    a detail message.
   */
  public ConfigurationException(final String message) {
    // Extends ApplicationException, not CryptException, so handlers for crypt errors miss it.
    super(message);
  }
}
