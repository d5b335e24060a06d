package font.table;

/**
 * Font format error carrying a message and, optionally, the runtime exception that caused it.
 */
public final class BlockException extends FontFormatException {

  /**
   * Initializes a new instance of the <see cref="BlockException"/> class.
   *
   * @param message the exception message.
   */
  public BlockException(String message) {
    super (message);
  }

  /**
   * Initializes a new instance of the <see cref="BlockException"/> class.
   *
   * @param message the exception message.
   * @param inner   the inner exception.
   */
  public BlockException(String message, RuntimeException inner) {
    super (message, inner);
  }
}
