/*
 * Contract for objects that expose a string name through getName.
 */
package app.pdf.named;

public interface Named {
    String getName();
}
