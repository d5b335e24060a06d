package app.convert;

public interface ValueProvider2 {

  /**
   * Returns a value for the given type; Formatter2 and Localizer take one.
   */
  Object provide(ElementType2 type);
}
