/*
 * Callback node tied to one Connection; run passes that connection and the Result to the static
 * Connection.dispatch.
 */
package a.a.a.x5.b.a.cipher;

import app.fax.tasks.ActionNode;
import app.fax.tasks.Result;

final class ProtocolListenerA extends ActionNode {
    private Connection owner;

    ProtocolListenerA(Connection connection) {
        this.owner = connection;
    }

    @Override
    public final void run(Result result) {
        Connection.dispatch(this.owner, result);
    }
}
