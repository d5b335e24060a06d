/*
 * Groups the objects one session works with: a FontTableReader host, the stream taken from that
 * host, an options builder, and a DrawingData cache. All four are final and are set once in the
 * constructor.
 */
package app.session;

import a.a.a.x5.b.a.builders.ShapeStreamBuilder;
import model.DrawingData;
import app.io.files.Stream;
import font.codec.FontTableReader;

public class SessionContext {

    private final FontTableReader host;
    private final Stream sink;
    private final ShapeStreamBuilder options;
    private final DrawingData cache;

    public final FontTableReader getHost(){return this.host;}
    public final Stream getSink(){return this.sink;}
    public final ShapeStreamBuilder getOptions(){return this.options;}
    public final DrawingData getCache(){return this.cache;}

    public SessionContext(FontTableReader host, ShapeStreamBuilder options)
    {
        this.host = host;

        // The stream is read from the host once, here, so host must not be null.
        this.sink = host.getStream();

        this.options = options;

        // Each context gets its own new DrawingData.
        this.cache = new DrawingData();
    }
}
