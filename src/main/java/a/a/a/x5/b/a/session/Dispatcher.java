/*
 * Runs one HTTP/1.1 connection. route opens a socket, or reuses an open one, and gives the request
 * an Http1Interaction; write sends request bytes; release schedules dispatch, which reads the
 * response head into response. awaitHead blocks on headRead until that head is read or has failed,
 * readBody then pulls the body, and endResponse either keeps the socket for the next request or
 * closes it. close also sets headRead, so aborting through the handler route returns wakes any
 * waiter. route and close lock the same monitor.
 */
package a.a.a.x5.b.a.session;

import a.a.a.x5.b.a.array.Version;
import app.auth.chunk.HeaderCollection;
import app.convert.EmptyValue;
import app.convert.ValueSetter;
import app.fax.tasks.ActionNode;
import app.fax.tasks.Result;
import app.lib.core.runtime.base.system.exceptions.web.TransportException;
import app.lib.core.runtime.compat.system.array.Uri;
import app.util.thread.ManualResetEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * One HTTP/1.1 connection of a service point (WebConnection): it opens a TCP connection to the
 * request's host (TLS for https, through the Java platform), writes what the request's stream
 * hands it, and reads the status line and header fields of the response (RFC 7230, 3), which then
 * stand in response; the body is read through the request's Http1Interaction.
 */
final class Dispatcher {
    /** The status line and header fields of the response on this connection (WebConnectionData). */
    static final class Data {
        /** The status code; 0 until a response has been read, -1 when reading it failed. */
        int code;
        String description;
        Version version;
        HeaderCollection headers;
    }

    /** Handler that aborts the request this connection serves (the abort handler). */
    private static final class AbortHandler extends ValueSetter<EmptyValue> {
        private final Dispatcher connection;

        AbortHandler(Dispatcher connection) {
            this.connection = connection;
        }

        @Override
        public final void setValue(Object sender, EmptyValue args) {
            // An abort only closes the socket; close then wakes whoever waits in awaitHead, and
            // reads or writes on the closed socket fail.
            this.connection.close();
        }
    }

    /**
     * Milliseconds, used both for connecting and as the read timeout, so a silent server makes a
     * read fail after 100 seconds.
     */
    private static final int TIMEOUT = 100000;

    final Data response = new Data();
    private final ConnectionLease state;
    /**
     * Starts unset; it is set when dispatch finishes or close runs, and reset by endResponse for
     * the next response.
     */
    private final ManualResetEvent headRead = new ManualResetEvent(false);
    private Socket socket;
    private InputStream input;
    private OutputStream output;
    private Http1Interaction stream;

    /** A connection for the lease state of a group of servicePoint (whose lock guards the lease). */
    Dispatcher(ConnectionLease state, ChannelSession servicePoint) {
        this.state = state;
    }

    /**
     * Starts request on this connection, connecting first when there is no open connection, and
     * returns the handler that aborts it. The request's body and response go through the
     * Http1Interaction this gives it (see getStream).
     */
    ValueSetter route(Http1Exchange request) {
        synchronized (this) {
            // The lease is marked active before connecting; on failure it is made inactive again,
            // so a connection that never opened leaves no active lease behind.
            this.state.activate();
            try {
                connect(request.getUri());
            } catch (IOException e) {
                this.state.deactivate();
                throw new TransportException("Unable to connect to the remote server", e, 2);
            }
            // The code is reset to 0 so a head from an earlier response is not mistaken for this
            // request's one.
            this.response.code = 0;
            this.stream = new Http1Interaction(this, request);
        }
        return new AbortHandler(this);
    }

    /** The stream of the request this connection serves now. */
    Http1Interaction getStream() {
        return this.stream;
    }

    private void connect(Uri uri) throws IOException {
        // An open socket is reused as it is; after close has cleared it the next request connects
        // anew.
        if (this.socket != null && !this.socket.isClosed()) {
            return;
        }
        String host = uri.getHost();
        // A bracketed IPv6 host such as "[::1]" becomes "::1", the bare literal InetSocketAddress
        // expects.
        if (host.startsWith("[") && host.endsWith("]")) {
            host = host.substring(1, host.length() - 1);
        }
        Socket plain = new Socket();
        plain.connect(new InetSocketAddress(host, uri.getPort()), TIMEOUT);
        plain.setSoTimeout(TIMEOUT);
        Socket connected = plain;
        if (Uri.HTTPS.equals(uri.getScheme())) {
            // The TLS socket is layered over the connected plain socket with autoClose set, so
            // closing it also closes the plain one. The handshake runs here, so a TLS failure
            // surfaces as a connection failure in route.
            SSLSocket secure = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(plain, host, uri.getPort(), true);
            secure.startHandshake();
            connected = secure;
        }
        this.socket = connected;
        this.input = connected.getInputStream();
        this.output = connected.getOutputStream();
    }

    /**
     * Writes size bytes of buffer for request; the returned task completes when they are written,
     * and then callback runs with it (BeginWrite).
     */
    Result write(Http1Exchange request, byte[] buffer, int offset, int size, ActionNode callback, Object state) {
        CompletableTask task = new CompletableTask(callback, state);
        try {
            // The write is done synchronously before the task is returned, and any failure is
            // stored in the task for writeHeaders to report.
            this.output.write(buffer, offset, size);
            this.output.flush();
            task.complete(false);
        } catch (IOException | RuntimeException e) {
            task.fail(false, new TransportException("Error writing request", e, 4));
        }
        return task;
    }

    /**
     * Ends a write that write started: true when it went through; a failure throws when
     * throwOnError is set, else gives false (EndWrite).
     */
    boolean writeHeaders(Http1Exchange request, boolean throwOnError, Result result) {
        CompletableTask task = (CompletableTask) result;
        // writeHeaders expects result to be the CompletableTask that write returned; the cast
        // fails for anything else.
        task.flush();
        if (task.hasError()) {
            if (throwOnError) {
                throw task.getError();
            }
            return false;
        }
        return true;
    }

    /** Starts reading the response on cnc once its request has gone out (InitRead). */
    static void release(Dispatcher cnc) {
        // The new task carries cnc as its state; dispatch reads it back through getPayload and
        // casts it to Dispatcher.
        CompletableTask read = new CompletableTask(null, cnc);
        new DispatchAdapter().schedule(read, null, null);
    }

    /**
     * The reading side of release: reads the status line and header fields of the response on the
     * connection that result carries (ReadDone).
     */
    static void dispatch(Result result) {
        Dispatcher cnc = (Dispatcher) result.getPayload();
        try {
            cnc.readHead();
        } catch (IOException | RuntimeException e) {
            // -1 marks a failed head read for whoever wakes in awaitHead; the socket is closed so
            // the next request reconnects.
            cnc.response.code = -1;
            cnc.close();
        } finally {
            // Always signalled, on success or failure, so awaitHead never waits forever on a head
            // that failed to read.
            cnc.headRead.signal();
        }
    }

    private void readHead() throws IOException {
        String statusLine = readLine();
        // Interim 1xx responses other than the one awaited are skipped.
        Data data = this.response;
        while (true) {
            // Example: "HTTP/1.1 200 OK" splits into "HTTP/1.1", "200", "OK", giving version 1.1,
            // code 200 and description "OK"; "HTTP/2 204" gives version 2.0 and an empty
            // description. A non-numeric code or version throws NumberFormatException, which
            // dispatch treats as a failed read.
            String[] parts = statusLine.split(" ", 3);
            if (parts.length < 2 || !parts[0].startsWith("HTTP/")) {
                throw new TransportException("The server committed a protocol violation", null, 7);
            }
            String[] version = parts[0].substring(5).split("\\.");
            data.version = new Version(Integer.parseInt(version[0]), version.length > 1 ? Integer.parseInt(version[1]) : 0);
            data.code = Integer.parseInt(parts[1]);
            data.description = parts.length > 2 ? parts[2] : "";
            // Each status line starts a fresh header collection, so headers of a skipped interim
            // response never mix with those of the final one.
            data.headers = new HeaderCollection(10);
            String line;
            // Headers end at the first empty line; the connection closing before that throws,
            // since readLine fails on end of data with nothing read.
            while (!(line = readLine()).isEmpty()) {
                int colon = line.indexOf(':');
                // A line without a colon, or one that starts with a colon, is dropped; name and
                // value are trimmed.
                if (colon > 0) {
                    data.headers.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            // Example: "100 Continue" is read through its headers and then the next status line
            // replaces it; 101 is returned like a final response.
            if (data.code >= 100 && data.code < 200 && data.code != 101) {
                statusLine = readLine();
                continue;
            }
            return;
        }
    }

    /** Waits until the head of the response has been read (or failed); one wait per response. */
    void awaitHead() {
        // Waits with no time limit; only dispatch finishing or close releases it.
        this.headRead.waitOne(-1);
    }

    /** One line of the response head, without its CR LF. */
    private String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = this.input.read()) != -1) {
            // A LF ends the line and every CR is dropped, so both CR LF and bare LF endings work.
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        // End of data after some bytes returns the partial line; only end of data with nothing
        // read throws.
        if (b == -1 && line.size() == 0) {
            throw new IOException("The connection was closed before the response came.");
        }
        // ISO-8859-1 turns each byte into exactly one char, so no byte sequence in the head can
        // fail to decode.
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** Reads up to count bytes of the response body; -1 at the end of the connection's data. */
    int readBody(byte[] buffer, int offset, int count) {
        try {
            // A read timeout is an IOException too, so it also becomes a TransportException here.
            return this.input.read(buffer, offset, count);
        } catch (IOException e) {
            throw new TransportException("Error reading response", e, 3);
        }
    }

    /** The response has been read in full: the connection serves the next request. */
    void endResponse(boolean keepOpen) {
        if (!keepOpen) {
            // Closing first means the next route finds no socket and connects again.
            close();
        }
        // Reset so the next request's awaitHead waits for its own head instead of returning at
        // once.
        this.headRead.reset();
        this.state.deactivate();
    }

    /** Closes the connection; the next request opens a new one. */
    void close() {
        synchronized (this) {
            Socket open = this.socket;
            // The field is cleared under the lock before closing, so a route running concurrently
            // never reuses a socket that is being closed.
            this.socket = null;
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e) {
                    // Closing anyway.
                }
            }
        }
        // Signalled outside the lock so that an aborted request stuck in awaitHead wakes even when
        // no head will ever arrive.
        this.headRead.signal();
    }
}
