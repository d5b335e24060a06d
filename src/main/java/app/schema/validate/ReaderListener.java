/*
 * Hands each validation event from the validator to a ValidatingReader: the TreeNode callback
 * evaluateChildren passes the sender and event unchanged to handleValue.
 */
package app.schema.validate;

/**
 * Handler a ValidatingReader adds to the validator it reads through: each validation event is
 * passed to the reader, which tells its own handlers or throws (see ValidatingReader.handleValue).
 */
final class ReaderListener extends TreeNode {
    private final ValidatingReader target;

    ReaderListener(ValidatingReader target) {
        this.target = target;
    }

    @Override
    public void evaluateChildren(Object sender, ParseContext3 e) {
        target.handleValue(sender, e);
    }
}
