/*
 * Implements Transport for datagrams over a DatagramChannel opened at construction, with
 * datagramSocket as the channel's socket view for options, buffer sizes and addresses. Sending and
 * receiving need a connected channel: sendTo connects on first use, and otherwise send and receive
 * report 10057. In non-blocking mode a 0-byte send or receive reports 10035. awaitReady registers
 * the channel with a temporary Selector through register, waits with select, and then tears the
 * selector down with TransportFactory.closeSelector.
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
import app.value.ValueConverter;
import tls.handshake.util.PassThrough;
import app.util.support.logging.Logger2;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.Selector;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;

final class UdpTransport implements Transport {
    /**
     * Both fields are set together in the constructor and nulled together by close; datagramSocket
     * acts as the closed flag that most methods check.
     */
    private DatagramChannel channel;
    private DatagramSocket datagramSocket;

    /**
     * A constructor has no error array, so an IOException from DatagramChannel.open is rethrown as
     * RuntimeException and no transport is created.
     */
    public UdpTransport() {
        try {
            this.channel = DatagramChannel.open();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        this.datagramSocket = this.channel.socket();
    }

    @Override
    public final void close(int[] error) {
        error[0] = 0;
        if (this.datagramSocket != null) {
            try {
                this.datagramSocket.close();
            } catch (Exception e) {
                error[0] = 10022;
            }

            try {
                this.channel.close();
            } catch (Exception e) {
                error[0] = 10022;
            }

            this.datagramSocket = null;
            this.channel = null;
        }

    }

    @Override
    public final int sendTo(byte[] buffer, int offset, int count, int flags, HandlerChain endpoint, int[] error) {
        // The first send connects the channel to endpoint, and later sends ignore endpoint. send
        // resets error[0], so a failed connect surfaces as 10057 from the write, not as the
        // connect code.
        if (!this.channel.isConnected()) {
            this.connect(endpoint, error);
        }

        return this.send(buffer, offset, count, flags, error);
    }

    @Override
    public final int receive(byte[] buffer, int offset, int count, int flags, int[] error) {
        int length = 0;
        error[0] = 0;
        if (this.datagramSocket == null) {
            error[0] = 10057;
            return 0;
        } else {
            try {
                if (!this.channel.isConnected()) {
                    error[0] = 10057;
                    return 0;
                }

                // The datagram lands at offset and may fill at most count bytes. A longer
                // datagram is cut to count.
                length = this.channel.read(ByteBuffer.wrap(buffer, offset, count));
                if (length < 0) {
                    length = 0;
                }
            } catch (Exception e) {
                error[0] = 10054;
            }

            // This runs after the catch, so in non-blocking mode the 10054 of a failed read is
            // replaced by 10035. An empty datagram also reads as 0 and reports 10035.
            if (length == 0 && !this.channel.isBlocking()) {
                error[0] = 10035;
            }

            return length;
        }
    }

    @Override
    public final int getReceiveBufferSize() {
        try {
            if (this.datagramSocket != null) {
                return this.datagramSocket.getReceiveBufferSize();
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
        Selector selector;

        try {
            selector = Selector.open();
        } catch (IOException e) {
            error[0] = 0;
            selector = null;
        }

        // If registration fails, the call clears the error, closes the selector and returns mode
        // == 2 without waiting. Registration also switches the channel to non-blocking.
        this.register(selector, mode == 0 ? 0 : 1, socket, error);
        if (error[0] != 0) {
            error[0] = 0;
            TransportFactory.closeSelector(selector);
            return mode == 2;
        }

        // The select argument is toLong(1, 9) for timeouts 0 to 999, toLong(0, 9) for negative
        // ones, and toLong(timeout / 1000, 9) above 999. For example 2500 gives toLong(2, 9), and
        // 1999 gives toLong(1, 9), the same as 500.
        long selectTimeout = ValueConverter.toLong(1, 9);
        if (timeout < 0) {
            selectTimeout = ValueConverter.toLong(0, 9);
        } else if (timeout > 999) {
            selectTimeout = ValueConverter.toLong(timeout / 1000, 9);
        }

        int ready = 0;
        try {
            // The result is true when at least one key became ready during the wait.
            ready = selector.select(selectTimeout);
        } catch (Exception e) {
            // ready stays 0, so a failed select returns false with 10022.
            error[0] = 10022;
        }

        // Reached whether or not select succeeded, so the selector is closed on both paths.
        TransportFactory.closeSelector(selector);
        return ready > 0;
    }

    @Override
    public final Transport bindTo(HandlerChain endpoint) {
        throw new NotImplementedException();
    }

    @Override
    public final void connect(HandlerChain endpoint, int[] error) {
        error[0] = 0;
        InetEndpoint inetEndpoint = ValueConverter.coerceTo(endpoint, InetEndpoint.class);
        if (inetEndpoint == null) {
            error[0] = 10044;
        } else if (this.datagramSocket == null) {
            error[0] = 10022;
        } else if (this.datagramSocket.isConnected()) {
            error[0] = 10056;
        } else if (this.channel.isConnected()) {
            error[0] = 10056;
        } else {
            try {
                this.channel.connect(new InetSocketAddress(InetAddress.getByName(inetEndpoint.getAddress().toString()), inetEndpoint.getPort()));
            } catch (AlreadyConnectedException e) {
                error[0] = 10056;
            } catch (ConnectionPendingException e) {
                error[0] = 10036;
            } catch (UnresolvedAddressException e) {
                error[0] = 10039;
            } catch (UnsupportedAddressTypeException e) {
                error[0] = 10041;
            } catch (AsynchronousCloseException e) {
                error[0] = 10004;
            } catch (Exception e) {
                error[0] = 10061;
            }
        }

    }

    @Override
    public final HandlerChain getRemoteAddress(int[] error) {
        error[0] = 0;
        if (this.datagramSocket != null && this.datagramSocket.isBound()) {
            InetSocketAddress address = null;

            try {
                address = (InetSocketAddress)this.datagramSocket.getRemoteSocketAddress();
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
        return this.datagramSocket == null ? -1 : this.datagramSocket.toString().hashCode();
    }

    @Override
    public final int send(byte[] buffer, int offset, int count, int flags, int[] error) {
        error[0] = 0;
        if (this.datagramSocket == null) {
            error[0] = 10057;
            return 0;
        } else {
            try {
                if (!this.channel.isConnected()) {
                    error[0] = 10057;
                    return 0;
                }

                ByteBuffer data = ByteBuffer.wrap(PassThrough.identity(buffer), offset, count);
                count = this.channel.write(data);
                if (count < 0) {
                    count = 0;
                }
            } catch (Exception e) {
                error[0] = 10054;
                count = 0;
            }

            // As in receive, in non-blocking mode a 0-byte write or a failed write reports 10035
            // instead of 10054.
            if (count == 0 && !this.channel.isBlocking()) {
                error[0] = 10035;
            }

            return count;
        }
    }

    @Override
    public final void setOption(int level, int name, Object value, byte[] rawValue, int numericValue, int[] error) {
        error[0] = 0;
        if (rawValue != null) {
            error[0] = -1;
            throw new NotImplementedException();
        }
        if (this.datagramSocket == null) {
            error[0] = 10022;
            return;
        }

        // Only some option levels are accepted; other levels go on to the option switch.
        if (level == 0) {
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
            // Level 17 never sets anything: name 1 returns with error 0, and other names return
            // with 10022. The switch has no case 1, so name 1 at level 0 or 6 ends in the default
            // 10022.
            if (name != 1) {
                error[0] = 10022;
            }
            return;
        } else if (level == 41) {
            error[0] = 10042;
            return;
        }

        try {
            switch (name) {
                case 4:
                    this.datagramSocket.setReuseAddress((value != null ? ValueConverter.requireNonNull(value, Integer.TYPE).intValue() : numericValue) != 0);
                    break;
                case 4102:
                    this.datagramSocket.setSoTimeout(value != null ? ValueConverter.requireNonNull(value, Integer.TYPE).intValue() : numericValue);
                    break;
                case 4097:
                    this.datagramSocket.setSendBufferSize(value != null ? ValueConverter.requireNonNull(value, Integer.TYPE).intValue() : numericValue);
                    break;
                case 4098:
                    this.datagramSocket.setReceiveBufferSize(value != null ? ValueConverter.requireNonNull(value, Integer.TYPE).intValue() : numericValue);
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
        if (this.datagramSocket == null) {
            error[0] = 10022;
        } else {
            try {
                this.channel.configureBlocking(blocking);
            } catch (Exception e) {
                error[0] = 10022;
            }

        }
    }

    /**
     * A positive mode asks for write interest and any other mode for read interest; socket is
     * attached so that closeSelector can reach it. A channel must be non-blocking before it can be
     * registered, hence the switch first. Any failure gives 10022.
     */
    public final void register(Selector selector, int mode, AsyncSocket socket, int[] error) {
        error[0] = 0;
        // 1 = OP_READ, 4 = OP_WRITE
        byte interestOps = 1;
        if (mode > 0) {
            interestOps = 4;
        }

        try {
            if (this.channel.isBlocking()) {
                this.channel.configureBlocking(false);
            }

            this.channel.register(selector, interestOps, socket);
        } catch (Exception e) {
            error[0] = 10022;
        }
    }
}
