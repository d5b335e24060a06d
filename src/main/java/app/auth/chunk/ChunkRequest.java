/*
 * Collects the settings of one request as plain mutable fields with no validation, then stops at
 * execute: every call throws InvalidOperationException, so no method, header, parameter or body
 * set here is ever transmitted by this class. The parameter collection and body stream are created
 * once per request and handed out directly, so callers fill them in place rather than through
 * setters.
 */
package app.auth.chunk;

import app.collections.dict.NameValueCollection;
import app.convert.InvalidOperationException;
import app.io4.MemoryStream;
import app.io4.SeekableStream;

/**
 * A request to the subscription server: method, timeout, accepted and sent content types, user
 * agent, query parameters and body. The subscription and metering clients are refused in this
 * build, so execute() refuses every request instead of sending it.
 */
public class ChunkRequest extends WebRequest
{
    /**
     * Defaults to GET; any string is accepted, with no check that it names an HTTP method.
     */
    private String method = "GET";
    /**
     * Timeout in milliseconds; the default 100000 is 100 seconds.
     */
    private int timeout = 100000;
    private String accept;
    private String contentType;
    private String userAgent;
    private final NameValueCollection params = new NameValueCollection();
    /**
     * getRequestBody returns this stream itself, so everything callers write accumulates here
     * across calls.
     */
    private final MemoryStream requestBody = new MemoryStream();

    public ChunkRequest()
    {
    }

    public final void setMethod(String value)
    {
        this.method = value;
    }

    public final String getMethod()
    {
        return this.method;
    }

    public final void setTimeout(int milliseconds)
    {
        this.timeout = milliseconds;
    }

    public final int getTimeout()
    {
        return this.timeout;
    }

    public final void setAccept(String value)
    {
        this.accept = value;
    }

    public final String getAccept()
    {
        return this.accept;
    }

    public final void setContentType(String value)
    {
        this.contentType = value;
    }

    public final String getContentType()
    {
        return this.contentType;
    }

    public final void setUserAgent(String value)
    {
        this.userAgent = value;
    }

    public final String getUserAgent()
    {
        return this.userAgent;
    }

    /** The query parameters sent with the request. */
    public final NameValueCollection getParams()
    {
        return this.params;
    }

    /** The body written before the request is sent. */
    public final SeekableStream getRequestBody()
    {
        return this.requestBody;
    }

    /** Refused: no subscription or metering request leaves this build. */
    public Object execute()
    {
        // Throws before reading any field, whatever has been set.
        throw new InvalidOperationException("Requests to the subscription server are refused.");
    }
}
