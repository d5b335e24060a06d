/*
 * Callback node bound to one HandshakeMessageBase; run hands that owner and the incoming Result to
 * the static HandshakeMessageBase.process.
 */
package a.a.a.x5.b.a.cipher;

import app.fax.tasks.ActionNode;
import app.fax.tasks.Result;

final class ConnectionListener extends ActionNode {
    private HandshakeMessageBase owner;

    ConnectionListener(HandshakeMessageBase handshakeMessageBase) {
        this.owner = handshakeMessageBase;
    }

    @Override
    public final void run(Result result) {
        HandshakeMessageBase.process(this.owner, result);
    }
}
