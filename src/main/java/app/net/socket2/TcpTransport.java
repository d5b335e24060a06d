/*
 * Wraps an existing java.net.Socket in the Transport contract and turns its blocking stream I/O
 * and socket options into numeric codes written to error[0]. Every method that takes an error
 * array clears it to 0 first and then sets one code on failure. The socket field is the only
 * state: close nulls it, after which send and receive report 10057 and setOption reports 10022.
 * Only blocking mode is supported; sendTo and readFrom ignore their addresses and delegate to send
 * and receive.
 */
package app.net.socket2;

import app.auth.chunk.BoundedBytes;
import app.auth.chunk.Dns;
import app.auth.chunk.HandlerChain;
import app.auth.chunk.InetEndpoint;
import app.auth.chunk.AuthInfo;
import app.convert.NotImplementedException;
import app.convert.NotSupportedException;
import app.net.socket.AsyncSocket;
import app.net.socket.Status;
import app.value.ValueConverter;
import tls.handshake.util.PassThrough;
import app.util.support.logging.Logger2;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

final class TcpTransport implements Transport {
    /**
     * Null once close has succeeded; a socket whose close threw stays here.
     */
    private Socket socket;

    public TcpTransport(Socket socket) {
        this.socket = socket;
    }

    /**
     * The field is nulled only when close succeeds, so a repeat call is a no-op with error 0,
     * while a failed close keeps the socket and reports 10022.
     */
    @Override
    public final void close(int[] error) {
        error[0] = 0;

        try {
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
        } catch (Exception e) {
            error[0] = 10022;
        }

    }

    @Override
    public final int sendTo(byte[] buffer, int offset, int count, int flags, HandlerChain endpoint, int[] error) {
        // The endpoint is ignored; data goes to whatever peer the socket is already connected to,
        // with send's result and codes.
        return this.send(buffer, offset, count, flags, error);
    }

    /**
     * Blocks on the socket's InputStream and returns the bytes delivered. It returns 0 on end of
     * stream, 0 with 10057 when closed or unconnected, and 0 with 10054 when the read throws.
     */
    @Override
    public final int receive(byte[] buffer, int offset, int count, int flags, int[] error) {
        int result = 0;
        byte endOfStream = -1;
        int chunk = count;
        int total = 0;
        error[0] = 0;
        if (this.socket != null && this.socket.isConnected()) {
            try {
                InputStream input = this.socket.getInputStream();

                // Return what the first read delivers, or 0 once the stream ends.
                while(true) {
                    chunk = input.read(buffer, offset, chunk);
                    if (chunk == endOfStream) {
                        result = total;
                        break;
                    }

                    offset += chunk;
                    total += chunk;
                    // Example: with count 100 and a first read of 40 bytes, total and chunk are
                    // both 40, so the call returns 40 without waiting for the other 60. A request
                    // with count 0 reads 0 and leaves through total >= count.
                    if (total >= count || chunk > 0) {
                        result = total;
                        break;
                    }

                    if (total + chunk > count) {
                        chunk = count - total;
                    }
                }

                if (result < 0) {
                    result = 0;
                }

                return result;
            } catch (Exception e) {
                // Any exception, including a read timeout set through option 4102, maps to 10054
                // and a 0 result.
                error[0] = 10054;
                return 0;
            }
        } else {
            error[0] = 10057;
            return 0;
        }
    }

    /**
     * With no socket, or when the query throws a SocketException (which is logged), this throws
     * NotSupportedException instead of returning a code.
     */
    @Override
    public final int getReceiveBufferSize() {
        try {
            if (this.socket != null) {
                return this.socket.getReceiveBufferSize();
            }
        } catch (SocketException e) {
            Logger2.error(e.toString(), e);
        }

        throw new NotSupportedException();
    }

    @Override
    public final int readFrom(byte[] buffer, int offset, int count, int flags, BoundedBytes[] endpoints, int[] error) {
        return this.receive(buffer, offset, count, flags, error);
    }

    @Override
    public final boolean awaitReady(int mode, int timeout, AsyncSocket socket, int[] error) {
        error[0] = 0;
        throw new NotImplementedException();
    }

    @Override
    public final Transport bindTo(HandlerChain endpoint) {
        return this;
    }

    /**
     * Checks run in order: an endpoint that does not coerce to InetEndpoint gives 10044, a closed
     * transport 10022, an already connected socket 10056. Otherwise the address text is resolved
     * with InetAddress.getByName and connect blocks with no timeout; any failure, including an
     * unknown host, gives 10061.
     */
    @Override
    public final void connect(HandlerChain endpoint, int[] error) {
        error[0] = 0;
        InetEndpoint inetEndpoint = ValueConverter.coerceTo(endpoint, InetEndpoint.class);
        if (inetEndpoint == null) {
            error[0] = 10044;
        } else if (this.socket == null) {
            error[0] = 10022;
        } else if (this.socket.isConnected()) {
            error[0] = 10056;
        } else {
            try {
                this.socket.connect(new InetSocketAddress(InetAddress.getByName(inetEndpoint.getAddress().toString()), inetEndpoint.getPort()));
            } catch (Exception e) {
                error[0] = 10061;
            }

        }
    }

    /**
     * Returns null with error 0 when the socket is closed or unbound, and null with 10057 when
     * there is no remote peer. For a peer, its host name (which may cost a reverse lookup) goes to
     * Dns.resolveHostName, and the first getChallenges() entry is paired with the peer port.
     */
    @Override
    public final HandlerChain getRemoteAddress(int[] error) {
        error[0] = 0;
        if (this.socket != null && this.socket.isBound()) {
            InetSocketAddress address = null;

            try {
                address = (InetSocketAddress)this.socket.getRemoteSocketAddress();
            } catch (Exception e) {
            }

            if (address != null && address.getAddress() != null && address.getPort() > 0) {
                AuthInfo hostInfo = Dns.resolveHostName(address.getHostName());
                return new InetEndpoint(hostInfo.getChallenges()[0], address.getPort());
            } else {
                error[0] = 10057;
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public final int hashCode() {
        return this.socket == null ? -1 : this.socket.toString().hashCode();
    }

    /**
     * OutputStream.write blocks until all count bytes are handed over, so success always returns
     * the full count; flags are ignored.
     */
    @Override
    public final int send(byte[] buffer, int offset, int count, int flags, int[] error) {
        error[0] = 0;
        if (this.socket != null && this.socket.isConnected()) {
            try {
                this.socket.getOutputStream().write(PassThrough.identity(buffer), offset, count);
            } catch (Exception e) {
                error[0] = 10054;
                count = 0;
            }

            return count;
        } else {
            error[0] = 10057;
            return 0;
        }
    }

    /**
     * A non-null rawValue is rejected before the closed check: error[0] becomes -1 and
     * NotImplementedException is thrown.
     */
    @Override
    public final void setOption(int level, int name, Object value, byte[] rawValue, int numericValue, int[] error) {
        error[0] = 0;
        if (rawValue != null) {
            error[0] = -1;
            throw new NotImplementedException();
        }
        if (this.socket == null) {
            error[0] = 10022;
            return;
        }

        // Only some option levels are accepted; other levels go on to the option switch.
        if (level == 0) {
            // Levels 0 and 6 let only name 1 through, so either one ends in case 1 and sets
            // TCP_NODELAY. Other names end with 10042 at level 0 and with 10022 at level 6. Level
            // 17 never reaches the switch.
            if (name != 1) {
                error[0] = 10042;
                return;
            }
        } else if (level == 6) {
            if (name != 1) {
                error[0] = 10022;
                return;
            }
        } else if (level == 17) {
            if (name == 1) {
                error[0] = 10042;
                return;
            }
            error[0] = 10022;
            return;
        } else if (level == 41) {
            error[0] = 10042;
            return;
        }

        try {
            // Integer options use value when it is non-null and numericValue otherwise, and on/off
            // options treat any nonzero number as on. Example: name 8 with a null value and
            // numericValue 1 calls setKeepAlive(true).
            switch (name) {
                case -129:
                    this.socket.setSoLinger(false, 0);
                    break;
                case 1:
                    this.socket.setTcpNoDelay((value != null ? ValueConverter.requireNonNull(value, Integer.TYPE).intValue() : numericValue) != 0);
                    break;
                case 4:
                    this.socket.setReuseAddress((value != null ? ValueConverter.requireNonNull(value, Integer.TYPE).intValue() : numericValue) != 0);
                    break;
                case 8:
                    this.socket.setKeepAlive((value != null ? ValueConverter.requireNonNull(value, Integer.TYPE).intValue() : numericValue) != 0);
                    break;
                case 128:
                    Status linger = ValueConverter.coerceTo(value, Status.class);
                    if (linger != null) {
                        this.socket.setSoLinger(linger.getEnabled(), linger.getCount());
                    } else {
                        error[0] = 10022;
                    }
                    break;
                case 256:
                    this.socket.setOOBInline((value != null ? ValueConverter.requireNonNull(value, Integer.TYPE).intValue() : numericValue) != 0);
                    break;
                case 4102:
                    // 0 makes reads wait forever; a negative value makes setSoTimeout throw, which
                    // the catch turns into 10022.
                    this.socket.setSoTimeout(value != null ? ValueConverter.requireNonNull(value, Integer.TYPE).intValue() : numericValue);
                    break;
                case 4097:
                    this.socket.setSendBufferSize(value != null ? ValueConverter.requireNonNull(value, Integer.TYPE).intValue() : numericValue);
                    break;
                case 4098:
                    this.socket.setReceiveBufferSize(value != null ? ValueConverter.requireNonNull(value, Integer.TYPE).intValue() : numericValue);
                    break;
                default:
                    error[0] = 10022;
                    break;
            }
        } catch (Exception e) {
            error[0] = 10022;
        }
    }

    @Override
    public final void setBlocking(boolean blocking, int[] error) {
        error[0] = 0;
        if (!blocking) {
            throw new NotSupportedException();
        }
    }
}
