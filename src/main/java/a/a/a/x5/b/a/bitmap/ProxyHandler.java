/*
 * Adapts WebpDecoder.readImageList to the Action interface, passing it the owning decoder and the
 * session that accept receives.
 */
package a.a.a.x5.b.a.bitmap;

import a.a.a.x5.b.a.array.Action;
import app.session.SessionContext;

final class ProxyHandler extends Action<SessionContext> {
    private WebpDecoder owner;

    ProxyHandler(WebpDecoder decoder) {
        super();
        owner = decoder;
    }

    @Override
    public final void accept(Object o) {
        SessionContext session = (SessionContext) o;
        WebpDecoder.readImageList(owner, session);
    }
}
