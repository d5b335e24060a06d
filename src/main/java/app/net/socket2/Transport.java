/*
 * Declares the socket contract that the transports implement; most methods report through a
 * caller-supplied one-element error array, while getReceiveBufferSize and bindTo do not.
 */
package app.net.socket2;

import app.auth.chunk.BoundedBytes;
import app.auth.chunk.HandlerChain;
import app.net.socket.AsyncSocket;

/**
 * Socket operations that report their result through a one-element error array
 * holding Winsock-style error codes (0 on success).
 */
public interface Transport {
    void close(int[] error);

    int sendTo(byte[] buffer, int offset, int count, int flags, HandlerChain endpoint, int[] error);

    int receive(byte[] buffer, int offset, int count, int flags, int[] error);

    int getReceiveBufferSize();

    /**
     * TcpTransport and UdpTransport both hand readFrom to receive and leave endpoints untouched.
     */
    int readFrom(byte[] buffer, int offset, int count, int flags, BoundedBytes[] endpoints, int[] error);

    boolean awaitReady(int mode, int timeout, AsyncSocket socket, int[] error);

    /**
     * TcpTransport returns itself here and UdpTransport throws NotImplementedException.
     */
    Transport bindTo(HandlerChain endpoint);

    void connect(HandlerChain endpoint, int[] error);

    HandlerChain getRemoteAddress(int[] error);

    int send(byte[] buffer, int offset, int count, int flags, int[] error);

    void setOption(int level, int name, Object value, byte[] rawValue, int numericValue, int[] error);

    void setBlocking(boolean blocking, int[] error);
}
