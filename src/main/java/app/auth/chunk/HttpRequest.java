/*
 * A request against an HTTP-scheme URI whose content is served from the URI's local file path. The
 * request-stream callback opens an AbortableStream over that path, and the response callback
 * builds a RequestBodyStream over the same path. Each callback receives a Completion whose state
 * is the HttpRequest, and finishes it with either the stream or a RequestException. While closing
 * or aborted is set, the response callback blocks on a per-request AutoEvent that abort signals.
 */
package app.auth.chunk;

import app.convert.ArgumentOutOfRangeException;
import app.convert.SystemException2;
import app.io4.SeekableStream;
import app.threading.AutoEvent;
import app.threading.EventWaitHandle;
import app.threading.ThreadPoolCallback;
import app.threading.WaitHandleBase;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpRequest extends WebRequest
{
    boolean aborted;
    AutoEvent cancelToken;
    boolean closing;
    boolean persistent;
    SeekableStream response;
    BaseSession stream;
    private String method;
    private int timeout;
    private AtomicInteger activeCount;
    SchemeNames requestUri;
    int state;
    private HeaderCollection headers;

    private static ThreadPoolCallback responseFactory;
    private static ThreadPoolCallback streamFactory;
    private static final List<String> supportedMethods;

    protected HttpRequest(final SchemeNames requestUri) {
        this.method = "GET";
        this.timeout = 100000;
        this.activeCount = new AtomicInteger();
        // Only the SchemeNames.HTTP scheme is accepted; any other scheme throws
        // ArgumentOutOfRangeException.
        if (!requestUri.getScheme().equals(SchemeNames.HTTP)) {
            throw new ArgumentOutOfRangeException("uri");
        }
        this.requestUri = requestUri;
        // state is later passed to RequestBodyStream as its method argument; state 1 makes that
        // stream open the file itself.
        this.state = 1;
        this.headers = new HeaderCollection(9);
    }

    static void getRequestStreamCallback(final Object asyncState) {
        final Completion completion = (Completion)asyncState;
        final HttpRequest request = (HttpRequest)completion.getState();
        SystemException2 error;
        try {
            // The request stream is opened only once; a later call with response already set
            // returns without touching the Completion.
            if (request.response == null) {
                final AbortableStream requestStream = new AbortableStream(request, request.requestUri.getLocalPath(), 2, 2, 1);
                request.response = requestStream;
                // State 2 makes a later getResponseCallback build a RequestBodyStream over
                // SeekableStream.EMPTY with content length 0, instead of reopening the file.
                request.state = 2;
                // This flag marks an open request stream. getResponseCallback waits while it is
                // set, and AbortableStream.dispose calls abort, which signals the wait handle and
                // clears the flag.
                request.aborted = true;
                completion.complete(requestStream);
            }
            return;
        }
        catch (Exception e) {
            // Each catch does the same thing: if the Completion already has a result, the error is
            // thrown to the caller; otherwise the Completion is failed with a RequestException.
            failIfCompleted(completion, e);
            error = new SystemException2(e);
        }
        catch (OutOfMemoryError e) {
            failIfCompleted(completion, e);
            error = new SystemException2(e);
        }
        catch (StackOverflowError e) {
            failIfCompleted(completion, e);
            error = new SystemException2(e);
        }
        fail(completion, error);
    }

    static void fail(final Completion completion, final SystemException2 j) {
        // The RequestException copies the message of the wrapped exception and keeps that
        // exception as its cause.
        completion.complete(new RequestException(j.getMessage(), j));
    }

    static void failIfCompleted(final Completion completion, final Throwable throwable) {
        // Once the Completion has a result, the error is thrown rather than delivered through it a
        // second time.
        if (completion.isCompleted()) {
            throw new SystemException2(throwable);
        }
    }

    static void getResponseCallback(final Object asyncState) {
        final Completion completion = (Completion)asyncState;
        final HttpRequest request = (HttpRequest)completion.getState();
        WaitHandleBase waitHandle = null;
        if (request.closing || request.aborted) {
            synchronized (request) {
                // The flags are checked again under the request lock, so the token is only created
                // while they are still set. abort reads cancelToken under the same lock.
                if (request.closing || request.aborted) {
                    request.cancelToken = new AutoEvent(false);
                    waitHandle = request.cancelToken;
                }
            }
        }
        // Wait until an open request stream has been closed
        if (waitHandle != null) {
            waitHandle.waitOne();
        }
        try {
            if (request.stream == null) {
                // The stream is created once and then reused. persistent is inverted to become
                // finalChunk.
                request.stream = new RequestBodyStream(request, request.requestUri, request.state, !request.persistent);
            }
        }
        catch (SystemException2 e) {
            fail(completion, e);
            return;
        }
        completion.complete(request.stream);
    }

    protected final boolean isAborted() {
        // Reports aborted when activeCount is non-zero; the aborted field plays no part in this
        // result.
        return this.activeCount.get() != 0;
    }

    protected final void abort() {
        EventWaitHandle cancelToken = null;
        // Under the request lock, this wakes any getResponseCallback waiting on cancelToken and
        // clears aborted, so later response callbacks do not wait.
        synchronized (this) {
            cancelToken = this.cancelToken;
            if (cancelToken != null) {
                cancelToken.set();
            }
            this.aborted = false;
        }
    }

    static {
        HttpRequest.responseFactory = new ResponseFactory();
        HttpRequest.streamFactory = new StreamFactory();
        supportedMethods = Arrays.asList("GET", "CONNECT", "HEAD");
    }
}
