package app.serialization;

/**
 * A type that is told when the whole object graph it belongs to has been deserialized, so it can
 * finish what its fields alone could not rebuild.
 */
public interface Mutable {
    /** Called once the graph is complete; sender is the object that started the call, or null. */
    void onDeserialization(Object sender);
}
