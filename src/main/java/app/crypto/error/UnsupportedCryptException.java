package app.crypto.error;

/**
 * <p>The <code>UnsupportedCryptException</code> class represents an
 * exception signaling an unsupported encryption.</p>
 */
public class UnsupportedCryptException
  extends CryptException {

    /**
     * <p>Initialize the exception instance with a
     * detailed message.</p>
     *
     * @param message    a detail message.
     */
    public UnsupportedCryptException(final String message) {
        // Caught by any handler for CryptException, like the other crypt errors here.
        super(message);
    }

}
