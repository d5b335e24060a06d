/*
 * Stands for a value that carries no state and has no members, so one instance differs from
 * another only by identity.
 */
package fenroro;

/**
 * An empty value object; VObjectFactory hands out a new one on every call. No caller reads
 * members from it.
 */
final class VObject {

    VObject() {
    }
}
