/*
 * A ParseFailure created without a message, so getMessage returns null.
 */
package app.text.tree;

public class RootNode extends ParseFailure {

    public RootNode() {
        super(null);
    }

}
