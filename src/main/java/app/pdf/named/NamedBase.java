/*
 * Abstract base declaring Named, leaving getName to subclasses.
 */
package app.pdf.named;

public abstract class NamedBase implements Named {
}
