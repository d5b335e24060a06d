/*
 * An unchecked exception with an optional message that adds no fields or behavior beyond
 * RuntimeException.
 */
package runtime.shims;

public class BridgeException extends RuntimeException {

  public BridgeException() {
    super();
  }

  public BridgeException(final String string) {
    super(string);
  }
}
