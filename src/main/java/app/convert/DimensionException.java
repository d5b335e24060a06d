/*
 * Exception for arrays with the wrong number of dimensions, with a default message.
 */
package app.convert;

public class DimensionException extends SystemException {
  public DimensionException() {
    super("Attempted to operate on an array with the incorrect number of dimensions.");
  }

  public DimensionException(String str) {
    super(str);
  }
}
