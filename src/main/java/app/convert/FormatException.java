/*
 * Unchecked error for input in an invalid format; it can be built with a default message, a custom
 * message, or a message with a cause.
 */
package app.convert;

public class FormatException extends SystemException{
  public FormatException()
  {
    super("One of the identified items was in an invalid format.");
  }

  public FormatException(String message)
  {
    super(message);
  }

  public FormatException(String message, Throwable innerException)
  {
    super(message, innerException);
  }
}
