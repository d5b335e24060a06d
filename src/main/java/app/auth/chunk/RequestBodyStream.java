/*
 * The response side of a local-file request. It opens the file at the URI's local path through an
 * AbortableStream, or uses an empty stream when method is 2. It exposes a header collection
 * holding the content length and a fixed octet-stream content type. Failures during opening are
 * rethrown as RequestException code 2, which RequestStatus names ConnectFailure. close releases
 * the stream once, and getResponse refuses to run after close.
 */
package app.auth.chunk;

import app.convert.ObjectDisposedException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.SystemException2;
import app.io4.SeekableStream;

public class RequestBodyStream extends BaseSession
{
    private boolean disposed;
    private long contentLength;
    private HeaderCollection headers;
    private SeekableStream response;
    private SchemeNames uri;

    public RequestBodyStream(final HttpRequest request, final SchemeNames uri, final int method, final boolean finalChunk) {
        try {
            // HttpRequest passes 2 after a request stream is opened. contentLength then stays 0,
            // so header 11 is "0".
            if (method == 2) {
                this.response = SeekableStream.EMPTY;
            }
            else {
                // The stream is tied to the request's abort state and uses an 8192-byte buffer.
                this.response = new AbortableStream(request, uri.getLocalPath(), 3, 1, 1, 8192);
                this.contentLength = this.response.getLength();
            }
            this.headers = new HeaderCollection(10);
            this.headers.setHeader(11, "" + this.contentLength);
            this.headers.setHeader(12, "application/octet-stream");
            this.uri = uri;
        }
        catch (SystemException2 j) {
            throw new RequestException(j.getMessage(), j, 2, null);
        }
        catch (Exception e) {
            // Exceptions other than SystemException2 lose their own message and cause; they are
            // replaced by a generic one.
            throw new RequestException(StringUtil.DEFAULT_MESSAGE, new SystemException2("net_nonClsCompliantException"), 2, null);
        }
    }

    private void ensureNotDisposed() {
        if (this.disposed) {
            throw new ObjectDisposedException(RequestBodyStream.class.getName());
        }
    }

    @Override
    public void close() {
        // The disposed flag makes close idempotent, and nulling response releases the stream
        // reference.
        if (!this.disposed) {
            this.disposed = true;
            if (this.response != null) {
                this.response.close();
                this.response = null;
            }
        }
    }

    @Override
    public HeaderCollection getResponse() {
        this.ensureNotDisposed();
        return this.headers;
    }
}
