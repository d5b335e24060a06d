/*
 * Picks a Transport for an address family, socket type and protocol triple, and tears down the
 * temporary selectors that UdpTransport.awaitReady uses.
 */
package app.net.socket2;

import app.net.socket.AsyncSocket;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;

public class TransportFactory {
    /**
     * Example: (2, 1, 0) gives a NioSocketImpl, (2, 2, 17) gives a UdpTransport, and (2, 2, 0)
     * matches neither branch, so it returns null with 10044.
     */
    public static Transport create(int addressFamily, int socketType, int protocol, int[] error) {
        if (addressFamily == 2 && (socketType == 1 || socketType == -1) && (protocol == 6 || protocol == -1 || protocol == 0)) {
            error[0] = 0;
            return new NioSocketImpl();
        } else if (addressFamily == 2 && socketType == 2 && protocol == 17) {
            error[0] = 0;
            return new UdpTransport();
        } else {
            error[0] = 10044;
            return null;
        }
    }

    /**
     * Cancels every key and calls setBlocking(true) on an attached AsyncSocket that reports
     * blocking. A RuntimeException there, including one from a null attachment, is swallowed.
     * Closing the selector then deregisters the channels, and failures to close are ignored.
     */
    static void closeSelector(Selector selector) {
        Iterator<SelectionKey> keys = selector.keys().iterator();

        while(keys.hasNext()) {
            SelectionKey key = keys.next();
            AsyncSocket socket = (AsyncSocket)key.attachment();
            key.cancel();

            try {
                if (socket.isBlocking()) {
                    socket.setBlocking(true);
                }
            } catch (RuntimeException e) {
            }
        }

        try {
            selector.close();
        } catch (Exception e) {
        }

    }
}
