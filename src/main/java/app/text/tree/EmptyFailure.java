/*
 * Thrown when reading from a cursor with no elements; the message is the cursor's label.
 */
package app.text.tree;

final class EmptyFailure extends ParseFailure {

    public EmptyFailure(String msg) {
        super(msg);
    }

}
