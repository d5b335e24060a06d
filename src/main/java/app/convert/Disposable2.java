/*
 * Single-method contract: implementers provide a no-argument dispose operation.
 */
package app.convert;

public interface Disposable2 {
  void dispose();
}
