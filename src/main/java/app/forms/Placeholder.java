/*
 * Abstract base class with no members, giving subclasses a shared type.
 */
package app.forms;

public abstract class Placeholder {
}
