/*
 * Exposes one count of the operators held by an implementing builder.
 */
package pdf.page.content;

public interface OperatorCounter {
  int operatorCount();
}
