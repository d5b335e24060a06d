/*
 * Implements the socket operations over a client SocketChannel, turning channel states and
 * exceptions into numeric codes in errorCode[0]. connect may start a non-blocking connect, and
 * poll, send and receive complete it with finishConnect when they find it pending. poll registers
 * the channel with a short-lived selector, which forces it non-blocking, then closes that selector
 * and restores blocking mode from the blocking field. That field, not the channel's current mode,
 * decides when a zero-byte result becomes 10035. close nulls the socket fields, after which send,
 * receive, connect, setOption and setBlocking return early with an error code.
 */
package net.valroza;

import net.valroza.async.AsyncSocket;
import net.valroza.async.LingerOption;
import app.codec3.IdentityCodec;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NotSupportedException;
import a.a.a.x5.b.a.session.IPEndPoint;
import a.a.a.x5.b.a.session.SizedByteArray;
import a.a.a.x5.b.a.session.AddressContainer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.Channels;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;

final class TcpSocketImpl implements SocketOps {
    /**
     * When non-null, setBlocking, register, close and setOption options 4, 4102 and 4098 act on
     * this listening socket and serverChannel instead of the client pair.
     */
    private ServerSocket serverSocket;
    /**
     * Peer Socket of channel, taken in the constructor, so options set on it apply to that
     * channel; null means close has run.
     */
    private Socket socket;
    private ServerSocketChannel serverChannel;
    private SocketChannel channel;
    /**
     * This tracks only what setBlocking requested. The temporary non-blocking switch made for
     * polling does not change it, and send and receive rely on this field.
     */
    private boolean blocking = true;

    public TcpSocketImpl() {
        // A failed open is rethrown unchecked, so construction either yields an opened channel
        // with its socket or throws.
        try {
            channel = SocketChannel.open();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        socket = channel.socket();
    }

    @Override
    public final boolean poll(int mode, int timeout, AsyncSocket owner, int[] errorCode) {
        boolean ready = false;
        errorCode[0] = 0;
        // With mode 2 and no connect in progress, the answer is false at once, without opening a
        // selector.
        if ((mode == 2) && (!channel.isConnectionPending())) {
            return false;
        }
        Selector selector = null;
        try {
            selector = Selector.open();
        } catch (IOException e) {
            errorCode[0] = 0;
        }
        // Mode 0 registers for reading. Any other mode registers for connect completion while a
        // connect is pending, and for writing otherwise. Registering switches the channel to
        // non-blocking.
        register(selector, mode == 0 ? 0 : 1, owner, errorCode);
        // If registration failed, the code is cleared and the result is true only for mode 2,
        // after the same teardown as the normal path.
        if (errorCode[0] != 0) {
            errorCode[0] = 0;
            SocketFactory.closeSelector(selector);
            restoreBlocking();
            return mode == 2;
        }
        // The wait value is 1 for timeouts 0 to 999, 0 for negative ones, and timeout / 1000 above
        // 999, each converted by toLongByType; for example, 2500 gives 2. A converted 0 makes
        // Selector.select wait with no time limit.
        long waitTime = ValueConverter.toLongByType(Integer.valueOf(1), 9);
        int selected;
        if (timeout < 0) {
            waitTime = ValueConverter.toLongByType(Integer.valueOf(0), 9);
        } else if (timeout > 999) {
            waitTime = ValueConverter.toLongByType(Integer.valueOf(timeout / 1000), 9);
        }
        try {
            selected = selector.select(waitTime);
        } catch (Exception e) {
            // A failed select reports 10022 and counts as nothing selected, so the result is
            // false.
            errorCode[0] = 10022;
            selected = 0;
        }
        if (selected > 0) {
            ready = true;
            // With a connect pending, finishConnect settles readiness. A completed connect makes
            // the result true for modes other than 2; a failed or unfinished one makes it true
            // only for mode 2. For example, mode 1 with a refused connect returns false.
            if ((socket != null) && (channel.isConnectionPending())) {
                boolean connected = false;
                try {
                    connected = channel.finishConnect();
                } catch (Exception ignored) {
                }
                ready = connected ? mode != 2 : mode == 2;
            }
        }
        // The selector is closed first, which cancels and deregisters the key.
        // configureBlocking(true) on a channel still registered with a selector throws
        // IllegalBlockingModeException.
        SocketFactory.closeSelector(selector);
        restoreBlocking();
        return ready;
    }

    // Puts a client channel that setBlocking left blocking back into blocking mode after polling.
    private void restoreBlocking() {
        if ((serverSocket == null) && blocking) {
            try {
                channel.configureBlocking(true);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void setOption(int level, int optionName, Object optionValue, byte[] optionBytes,
                                int intValue, int[] errorCode) {
        errorCode[0] = 0;
        // Raw option bytes are refused by throwing, with errorCode[0] already set to -1 for a
        // caller that catches the exception.
        if (optionBytes != null) {
            errorCode[0] = -1;
            throw new NotSupportedException();
        }
        if ((socket == null) && (serverSocket == null)) {
            errorCode[0] = 10022;
            return;
        }
        int enabled = 1;
        // Levels 0 and 6 let only option 1 through, and level 41 always fails with 10042. Level 17
        // always returns, with 10042 for option 1 and 10022 otherwise. Any other level goes
        // straight to the option switch.
        switch (level) {
            case 0:
                if (optionName != 1) {
                    errorCode[0] = 10042;
                    return;
                }
                break;
            case 6:
                if (optionName != 1) {
                    errorCode[0] = 10022;
                    return;
                }
                break;
            case 41:
                errorCode[0] = 10042;
                return;
            case 17:
                if (optionName == 1) {
                    errorCode[0] = 10042;
                    return;
                }
                errorCode[0] = 10022;
                return;
        }
        try {
            // Flag options read optionValue as an int when present, else intValue, and treat any
            // nonzero value as on. For example, level 6, option 1, a null optionValue and intValue
            // 5 turn TCP no-delay on. Any exception from a conversion or setter becomes 10022.
            switch (optionName) {
                case 128:
                    // A value that does not coerce to LingerOption leaves linger unchanged and
                    // reports 10022.
                    LingerOption lingerOption = ValueConverter.coerce(optionValue, LingerOption.class);
                    if (lingerOption != null) {
                        socket.setSoLinger(lingerOption.getEnabled(), lingerOption.getSeconds());
                    } else {
                        errorCode[0] = 10022;
                    }
                    break;
                case -129:
                    socket.setSoLinger(false, 0);
                    break;
                case 1:
                    enabled = (optionValue != null ? ValueConverter.castNonNull(optionValue, Integer.TYPE).intValue() : intValue) == 0 ? 0 : 1;
                    socket.setTcpNoDelay(enabled != 0);
                    break;
                case 256:
                    enabled = (optionValue != null ? ValueConverter.castNonNull(optionValue, Integer.TYPE).intValue() : intValue) == 0 ? 0 : 1;
                    socket.setOOBInline(enabled != 0);
                    break;
                case 8:
                    enabled = (optionValue != null ? ValueConverter.castNonNull(optionValue, Integer.TYPE).intValue() : intValue) == 0 ? 0 : 1;
                    socket.setKeepAlive(enabled != 0);
                    break;
                case 4:
                    enabled = (optionValue != null ? ValueConverter.castNonNull(optionValue, Integer.TYPE).intValue() : intValue) == 0 ? 0 : 1;
                    // Reuse-address, timeout (4102) and receive-buffer (4098) go to the listening
                    // socket when one exists; the remaining options always target the client
                    // socket.
                    if (serverSocket != null) {
                        serverSocket.setReuseAddress(enabled != 0);
                    } else {
                        socket.setReuseAddress(enabled != 0);
                    }
                    break;
                case 4102:
                    intValue = optionValue != null ? ValueConverter.castNonNull(optionValue, Integer.TYPE).intValue() : intValue;
                    if (serverSocket != null) {
                        serverSocket.setSoTimeout(intValue);
                    } else {
                        socket.setSoTimeout(intValue);
                    }
                    break;
                case 4097:
                    intValue = optionValue != null ? ValueConverter.castNonNull(optionValue, Integer.TYPE).intValue() : intValue;
                    socket.setSendBufferSize(intValue);
                    break;
                case 4098:
                    intValue = optionValue != null ? ValueConverter.castNonNull(optionValue, Integer.TYPE).intValue() : intValue;
                    if (serverSocket != null) {
                        serverSocket.setReceiveBufferSize(intValue);
                    } else {
                        socket.setReceiveBufferSize(intValue);
                    }
                    break;
                default:
                    errorCode[0] = 10022;
            }
        } catch (Exception e) {
            errorCode[0] = 10022;
        }
    }

    @Override
    public final int receiveMsg(byte[] buffer, int offset, int size, int flags,
                                SizedByteArray[] sizedByteArrays, int[] errorCode) {
        // Same count and codes as receive.
        return receive(buffer, offset, size, flags, errorCode);
    }

    @Override
    public final int sendTo(byte[] buffer, int offset, int size, int flags, AddressContainer endPoint,
                            int[] errorCode) {
        // Writes to the peer fixed by connect, through send.
        return send(buffer, offset, size, flags, errorCode);
    }

    @Override
    public final int send(byte[] buffer, int offset, int size, int flags, int[] errorCode) {
        errorCode[0] = 0;
        int written = 0;
        if (socket == null) {
            errorCode[0] = 10057;
            return 0;
        }
        ByteBuffer byteBuffer;
        try {
            // A connect started without blocking is finished here before writing. If it is still
            // in progress, the call returns 0 with 10022; with no connect at all, it returns 0
            // with 10057.
            if (channel.isConnectionPending()) {
                if (!channel.finishConnect()) {
                    errorCode[0] = 10022;
                    return 0;
                }
            } else if (!channel.isConnected()) {
                errorCode[0] = 10057;
                return 0;
            }
            // Only the slice from offset for size bytes is offered, and a non-blocking write may
            // take fewer. A bad offset or size throws inside the try and is reported as 10054,
            // like a connection failure.
            byteBuffer = ByteBuffer.wrap(IdentityCodec.identity(buffer), offset, size);
            written = channel.write(byteBuffer);
            if (written < 0) {
                written = 0;
            }
        } catch (Exception e) {
            errorCode[0] = 10054;
            written = 0;
        }
        // A zero count while setBlocking(false) is in effect ends as 10035, replacing any earlier
        // code.
        if ((written == 0) && (!blocking)) {
            errorCode[0] = 10035;
        }
        return written;
    }

    @Override
    public final int receive(byte[] buffer, int offset, int size, int flags, int[] errorCode) {
        errorCode[0] = 0;
        int read = 0;
        // Set when the peer has closed its side, so that case returns 0 with errorCode 0 rather
        // than 10035.
        boolean endOfStream = false;
        if (socket == null) {
            errorCode[0] = 10057;
            return 0;
        }
        ByteBuffer byteBuffer;
        try {
            if (channel.isConnectionPending()) {
                if (!channel.finishConnect()) {
                    errorCode[0] = 10022;
                    return 0;
                }
            } else if (!channel.isConnected()) {
                errorCode[0] = 10057;
                return 0;
            }
            byteBuffer = ByteBuffer.wrap(IdentityCodec.identity(buffer), offset, size);
            // In blocking mode, the read goes through the socket's input stream, where the timeout
            // set with option 4102 applies. A non-blocking channel is read directly and returns 0
            // when no data is waiting.
            read = (channel.isBlocking() ? Channels.newChannel(channel.socket().getInputStream()) : channel).read(byteBuffer);
            if (read < 0) {
                read = 0;
                endOfStream = true;
            }
        } catch (Exception e) {
            errorCode[0] = 10054;
            read = 0;
        }
        // Only a plain empty read in non-blocking mode becomes 10035; end of stream and a code
        // already set by an exception are kept as they are.
        if ((read == 0) && (!blocking) && (!endOfStream) && (errorCode[0] == 0)) {
            errorCode[0] = 10035;
        }
        return read;
    }

    @Override
    public final void connect(AddressContainer endPoint, int[] errorCode) {
        errorCode[0] = 0;
        // An endpoint that does not coerce to IPEndPoint fails with 10044 before anything else is
        // checked.
        IPEndPoint ipEndPoint = ValueConverter.coerce(endPoint, IPEndPoint.class);
        if (ipEndPoint == null) {
            errorCode[0] = 10044;
            return;
        }
        if (socket == null) {
            errorCode[0] = 10022;
            return;
        }
        // A second connect while one is established or pending gets 10056 without touching the
        // channel.
        if ((socket.isConnected()) || (channel.isConnectionPending())) {
            errorCode[0] = 10056;
            return;
        }
        // The endpoint's address text is resolved with InetAddress.getByName before connect runs.
        try {
            // A false result means a non-blocking connect is in progress. It is reported as 10035
            // and completed later by poll, send or receive.
            if (!channel.connect(new InetSocketAddress(InetAddress.getByName(ipEndPoint.getAddress().toString()),
                    ipEndPoint.getPort()))) {
                errorCode[0] = 10035;
            }
        } catch (AlreadyConnectedException e) {
            errorCode[0] = 10056;
        } catch (ConnectionPendingException e) {
            errorCode[0] = 10036;
        } catch (UnresolvedAddressException e) {
            errorCode[0] = 10039;
        } catch (UnsupportedAddressTypeException e) {
            errorCode[0] = 10041;
        } catch (AsynchronousCloseException e) {
            errorCode[0] = 10004;
        } catch (Exception e) {
            // Anything not matched above, such as an unknown host or a refused blocking connect,
            // ends as 10061.
            errorCode[0] = 10061;
        }
        return;
    }

    @Override
    public final void setBlocking(boolean blocking, int[] errorCode) {
        errorCode[0] = 0;
        if ((socket == null) && (serverSocket == null)) {
            errorCode[0] = 10022;
            return;
        }
        try {
            // Only a client change is recorded in the blocking field. A failing configureBlocking
            // throws before the assignment, so the field keeps its old value.
            if (serverSocket == null) {
                channel.configureBlocking(blocking);
                this.blocking = blocking;
            } else {
                serverChannel.configureBlocking(blocking);
            }
        } catch (Exception e) {
            errorCode[0] = 10022;
        }
    }

    @Override
    public final int hashCode() {
        // Derived from the string form of whichever socket is present; -1 once close has cleared
        // both.
        return (socket == null) && (serverSocket == null) ? -1 : (serverSocket != null ? serverSocket.toString() : socket.toString()).hashCode();
    }

    @Override
    public final void close(int[] errorCode) {
        errorCode[0] = 0;
        // The socket and its channel are each closed even if the first close fails, and any
        // failure leaves 10022. The fields are nulled either way, so a repeat close does nothing
        // and returns 0.
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (Exception e) {
                errorCode[0] = 10022;
            }
            try {
                serverChannel.close();
            } catch (Exception e) {
                errorCode[0] = 10022;
            }
            serverSocket = null;
            serverChannel = null;
        } else if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                errorCode[0] = 10022;
            }
            try {
                channel.close();
            } catch (Exception e) {
                errorCode[0] = 10022;
            }
            socket = null;
            channel = null;
        }
    }

    public final void register(Selector selector, int mode, AsyncSocket owner, int[] errorCode) {
        errorCode[0] = 0;
        // A listening channel registers only for accepts (16) and only in mode 0; other modes
        // return with no key and errorCode 0.
        if (serverSocket != null) {
            if (mode != 0) {
                return;
            }
            try {
                if (serverChannel.isBlocking()) {
                    serverChannel.configureBlocking(false);
                }
                serverChannel.register(selector, 16, owner);
            } catch (Exception e) {
                errorCode[0] = 10022;
            }
        } else {
            // Client interest is 1 (read) for mode 0; for positive modes it is 8 (connect) while a
            // connect is pending, else 4 (write). The channel must be non-blocking to register.
            // The owner is attached so closeSelector can reach it, and the blocking field is left
            // alone so restoreBlocking knows what to return to.
            int interestOps = 1;
            try {
                if (mode > 0) {
                    interestOps = channel.isConnectionPending() ? 8 : 4;
                }
                if (channel.isBlocking()) {
                    channel.configureBlocking(false);
                }
                channel.register(selector, interestOps, owner);
            } catch (Exception e) {
                errorCode[0] = 10022;
            }
        }
    }
}
