/*
 * Takes only a message and passes it unchanged to TypeLoadException.
 */
package app.convert;

/**
 * A type named by a string could not be found (TypeLoadException).
 */
public class TypeNotFoundException extends TypeLoadException {
    public TypeNotFoundException(String message) {
        super(message);
    }
}
