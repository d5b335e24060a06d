/*
 * Implements the socket operations over a DatagramChannel, which must be connected to one peer
 * before send or receive work; sendTo makes that connection on first use. Results and failures are
 * reported as numeric codes in errorCode[0]. poll waits on a short-lived selector for read or
 * write readiness. Registering switches the channel to non-blocking, and poll does not switch it
 * back. send and receive decide 10035 from the channel's current mode rather than from a stored
 * flag, and close nulls both fields.
 */
package net.valroza;

import net.valroza.async.AsyncSocket;
import app.codec3.IdentityCodec;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NotSupportedException;
import a.a.a.x5.b.a.session.IPEndPoint;
import a.a.a.x5.b.a.session.SizedByteArray;
import a.a.a.x5.b.a.session.AddressContainer;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.Selector;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;

final class UdpSocketImpl implements SocketOps {
    private DatagramChannel channel;
    private DatagramSocket socket;

    /**
     * A failed open is rethrown unchecked. socket is the channel's DatagramSocket, used for
     * options and as the closed marker.
     */
    public UdpSocketImpl() {
        try {
            channel = DatagramChannel.open();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        socket = channel.socket();
    }

    @Override
    public final boolean poll(int mode, int timeout, AsyncSocket owner, int[] errorCode) {
        errorCode[0] = 0;
        Selector selector = null;
        try {
            selector = Selector.open();
        } catch (IOException e) {
            errorCode[0] = 0;
        }
        // There is no connect to finish for datagrams, so the result is simply whether select
        // found the key ready. Mode 0 waits for reading and any other mode for writing.
        register(selector, mode == 0 ? 0 : 1, owner, errorCode);
        // A registration failure clears the code and answers true only for mode 2.
        if (errorCode[0] != 0) {
            errorCode[0] = 0;
            SocketFactory.closeSelector(selector);
            return mode == 2;
        }
        // Same wait rule as the TCP poll: 1 for timeouts 0 to 999, 0 for negative ones, and
        // timeout / 1000 above that; for example, 4000 gives 4.
        long waitTime = ValueConverter.toLongByType(Integer.valueOf(1), 9);
        if (timeout < 0) {
            waitTime = ValueConverter.toLongByType(Integer.valueOf(0), 9);
        } else if (timeout > 999) {
            waitTime = ValueConverter.toLongByType(Integer.valueOf(timeout / 1000), 9);
        }
        int ready = 0;
        try {
            ready = selector.select(waitTime);
        } catch (Exception e) {
            // A failed select leaves 10022 with a false result.
            errorCode[0] = 10022;
        }
        // Unless setBlocking(true) is called afterwards, the channel stays non-blocking, so later
        // zero-byte sends and receives report 10035.
        SocketFactory.closeSelector(selector);
        return ready > 0;
    }

    @Override
    public final void setOption(int level, int optionName, Object optionValue, byte[] optionBytes, int intValue,
                                int[] errorCode) {
        errorCode[0] = 0;
        if (optionBytes != null) {
            errorCode[0] = -1;
            throw new NotSupportedException();
        }
        if (socket == null) {
            errorCode[0] = 10022;
            return;
        }
        int enabled = 1;
        // Same level filter as the TCP class except for level 17, where option 1 returns with
        // errorCode 0 and changes nothing, and any other option fails with 10022.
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
                if (optionName != 1) {
                    errorCode[0] = 10022;
                    return;
                }
                return;
        }
        try {
            // Only timeout, buffer-size and reuse-address options are applied to the
            // DatagramSocket. Other options, including option 1 let through by levels 0 and 6,
            // fail with 10022, as does any exception from a conversion or setter.
            switch (optionName) {
                case 4102:
                    intValue = optionValue != null ? ValueConverter.castNonNull(optionValue, Integer.TYPE).intValue() : intValue;
                    socket.setSoTimeout(intValue);
                    break;
                case 4098:
                    intValue = optionValue != null ? ValueConverter.castNonNull(optionValue, Integer.TYPE).intValue() : intValue;
                    socket.setReceiveBufferSize(intValue);
                    break;
                case 4097:
                    intValue = optionValue != null ? ValueConverter.castNonNull(optionValue, Integer.TYPE).intValue() : intValue;
                    socket.setSendBufferSize(intValue);
                    break;
                case 4:
                    enabled = (optionValue != null ? ValueConverter.castNonNull(optionValue, Integer.TYPE).intValue() : intValue) == 0 ? 0 : 1;
                    socket.setReuseAddress(enabled != 0);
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
        return receive(buffer, offset, size, flags, errorCode);
    }

    @Override
    public final int sendTo(byte[] buffer, int offset, int size, int flags, AddressContainer endPoint,
                            int[] errorCode) {
        // An unconnected channel is first connected to endPoint, which fixes the peer for later
        // sends and receives. send then clears errorCode, so after a failed connect the caller
        // sees send's 10057 rather than the connect code.
        if (!channel.isConnected()) {
            connect(endPoint, errorCode);
        }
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
            // DatagramChannel.write needs a connected channel, so an unconnected one returns 0
            // with 10057.
            if (!channel.isConnected()) {
                errorCode[0] = 10057;
                return 0;
            }
            // The slice goes out as one datagram; a non-blocking channel with no room may send
            // nothing and return 0.
            byteBuffer = ByteBuffer.wrap(IdentityCodec.identity(buffer), offset, size);
            written = channel.write(byteBuffer);
            if (written < 0) {
                written = 0;
            }
        } catch (Exception e) {
            errorCode[0] = 10054;
            written = 0;
        }
        // The channel's own mode decides 10035 here, and it replaces any earlier code when the
        // count is zero.
        if ((written == 0) && (!channel.isBlocking())) {
            errorCode[0] = 10035;
        }
        return written;
    }

    @Override
    public final int receive(byte[] buffer, int offset, int size, int flags, int[] errorCode) {
        errorCode[0] = 0;
        int length = 0;
        if (socket == null) {
            errorCode[0] = 10057;
            return 0;
        }
        try {
            // Reading also needs a connected channel, which accepts datagrams only from its peer.
            if (!channel.isConnected()) {
                errorCode[0] = 10057;
                return 0;
            }
            // If a datagram is longer than size, the rest of it is discarded and only size bytes
            // are returned.
            length = channel.read(ByteBuffer.wrap(buffer, offset, size));
            if (length < 0) {
                length = 0;
            }
        } catch (Exception e) {
            errorCode[0] = 10054;
            length = 0;
        }
        // A zero count on a non-blocking channel, as when no datagram is waiting, becomes 10035.
        if ((length == 0) && (!channel.isBlocking())) {
            errorCode[0] = 10035;
        }
        return length;
    }

    @Override
    public final void connect(AddressContainer endPoint, int[] errorCode) {
        errorCode[0] = 0;
        IPEndPoint ipEndPoint = ValueConverter.coerce(endPoint, IPEndPoint.class);
        if (ipEndPoint == null) {
            errorCode[0] = 10044;
            return;
        }
        if (socket == null) {
            errorCode[0] = 10022;
            return;
        }
        // An already connected socket or channel gets 10056 instead of being reconnected.
        if ((socket.isConnected()) || (channel.isConnected())) {
            errorCode[0] = 10056;
            return;
        }
        // A datagram connect leaves no pending state, so there is no 10035 case. A host text that
        // cannot be resolved falls to the general 10061.
        try {
            channel.connect(
                    new InetSocketAddress(InetAddress.getByName(ipEndPoint.getAddress().toString()), ipEndPoint.getPort()));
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
            errorCode[0] = 10061;
        }
        return;
    }

    @Override
    public final void setBlocking(boolean blocking, int[] errorCode) {
        errorCode[0] = 0;
        if (socket == null) {
            errorCode[0] = 10022;
            return;
        }
        try {
            // No flag is kept; send and receive read the mode back from the channel.
            channel.configureBlocking(blocking);
        } catch (Exception e) {
            errorCode[0] = 10022;
        }
    }

    @Override
    public final int hashCode() {
        // -1 once close has cleared the socket.
        return socket == null ? -1 : socket.toString().hashCode();
    }

    @Override
    public final void close(int[] errorCode) {
        errorCode[0] = 0;
        // Closes the DatagramSocket and the channel, each failure leaving 10022, and nulls both so
        // a repeat close returns 0.
        if (socket != null) {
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
        // Interest is 1 (read) for mode 0 or below and 4 (write) for positive modes. The channel
        // is made non-blocking as registration requires, and the owner is attached to the key.
        int interestOps = 1;
        if (mode > 0) {
            interestOps = 4;
        }
        try {
            if (channel.isBlocking()) {
                channel.configureBlocking(false);
            }
            channel.register(selector, interestOps, owner);
        } catch (Exception e) {
            errorCode[0] = 10022;
        }
    }
}
