/*
 * Accepts connections on the transfer port in a loop and passes each socket to an
 * OnNewTransferListener. It is meant to run on its own thread, which it occupies until
 * interrupted. getPort is shared with FileSenderTask so both ends use the same port.
 */
package com.alroren.transmissiontwo.ui.mime.transfer.service;

import android.util.Log;

import com.alroren.transmissiontwo.ui.mime.transfer.common.OnNewTransferListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

/**
 * Listens on the transfer port and hands every accepted connection to the listener. It runs until
 * its thread is interrupted: the channel is then closed and the port freed.
 */
public class FileReceiverService implements Runnable {

    private static final String TAG = "FileReceiverService";

    public static final int DEFAULT_PORT = 8888;

    /**
     * The port both ends use: the system property "transfer.port", else {@link #DEFAULT_PORT}.
     */
    public static int getPort() {
        // Integer.getInteger returns the default when the property is missing or is not a valid
        // integer.
        return Integer.getInteger("transfer.port", DEFAULT_PORT);
    }

    private final OnNewTransferListener listener;

    public FileReceiverService(OnNewTransferListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try (ServerSocketChannel server = ServerSocketChannel.open()) {
            // Lets the port be bound again right after an earlier listener closed, while its old
            // connections still linger in TIME_WAIT.
            server.socket().setReuseAddress(true);
            server.bind(new InetSocketAddress(getPort()));
            Log.i(TAG, "listening on " + getPort());
            // The flag is checked only between accepts; an interrupt during accept is handled
            // through the exception path below.
            while (!Thread.currentThread().isInterrupted()) {
                // An interrupt while waiting here closes the channel and ends the loop.
                SocketChannel channel = server.accept();
                // The listener runs on this thread and owns the socket from here on.
                listener.onNewTransfer(channel.socket());
            }
        } catch (IOException e) {
            // ClosedByInterruptException is an IOException, so an interrupted accept ends here
            // just like a failed bind.
            Log.i(TAG, "stopped: " + e);
        }
    }
}
