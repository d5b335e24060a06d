/*
 * Callback through which FileReceiverService passes each accepted socket. It is called on the
 * listening thread, so the next accept waits until it returns.
 */
package com.alroren.transmissiontwo.ui.mime.transfer.common;

import java.net.Socket;

/**
 * Told of every connection the receiving service accepts. The listener owns the socket from then
 * on.
 */
public interface OnNewTransferListener {

    void onNewTransfer(Socket socket);
}
