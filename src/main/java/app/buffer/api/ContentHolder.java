/*
 * Declares one accessor that returns an untyped content object.
 */
package app.buffer.api;

public interface ContentHolder {

	Object getContent();
}
