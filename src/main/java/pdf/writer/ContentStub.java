/*
 * Declares an empty public class in this package, with no fields or methods.
 */
package pdf.writer;

public class ContentStub {
}
