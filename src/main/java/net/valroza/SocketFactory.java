/*
 * Chooses the socket implementation from the address family, socket type and protocol numbers. It
 * also tears down the short-lived selectors that both implementations' poll methods open, reaching
 * each channel's AsyncSocket through the key attachment.
 */
package net.valroza;

import net.valroza.async.AsyncSocket;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;

public class SocketFactory {

    // Stream sockets get the TCP implementation, datagram sockets the UDP one.
    public static SocketOps create(int addressFamily, int socketType, int protocolType, int[] errorCode) {
        // Only family 2 with type 1 or -1 and protocol 6, -1 or 0 skips this branch and gets TCP.
        // For example, create(2, 2, 17, err) enters the branch and matches the UDP test, while any
        // other mix leaves 10044 and returns null.
        if ((addressFamily != 2) || ((socketType != 1) && (socketType != -1)) || (
                (protocolType != 6) && (protocolType != -1) && (protocolType != 0))) {
            if ((addressFamily == 2) && (socketType == 2) && (protocolType == 17)) {
                errorCode[0] = 0;
                return new UdpSocketImpl();
            }
            errorCode[0] = 10044;
            return null;
        }
        errorCode[0] = 0;
        return new TcpSocketImpl();
    }

    // Cancels every registered key, puts the owners back into blocking mode and closes the selector.
    static void closeSelector(Selector selector) {
        Iterator<SelectionKey> iterator = selector.keys().iterator();
        while (iterator.hasNext()) {
            SelectionKey key = iterator.next();
            // A missing attachment makes isBlocking throw a NullPointerException, which the catch
            // below swallows, so the loop still cancels the remaining keys.
            AsyncSocket owner = (AsyncSocket) key.attachment();
            key.cancel();
            try {
                if (owner.isBlocking()) {
                    owner.setBlocking(true);
                }
            } catch (RuntimeException ignored) {
            }
        }
        try {
            selector.close();
        } catch (Exception ignored) {
        }
    }
}
