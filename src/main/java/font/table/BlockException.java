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

  /**
   * With any cause, such as an IOException of a reader.
   *
   * @param message the exception message.
   * @param cause   the cause.
   */
  public BlockException(String message, Throwable cause) {
    super (message, cause);
  }

  /**
   * From its cause; the message is the cause's.
   *
   * @param cause the cause.
   */
  public BlockException(Throwable cause) {
    super (cause);
  }
}
