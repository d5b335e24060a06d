/*
 * Callbacks that FileSenderTask and FileReceiverTask make as one file moves. The sender calls
 * onStartComputeMD5 and onStartTransfer, then progress. The receiver calls onReceiveFileTransfer,
 * onStartTransfer, progress and then onStartComputeMD5. Both end with one call to
 * onTransferSucceed or onTransferFailed.
 */
package com.alroren.transmissiontwo.ui.mime.transfer.common;

import com.alroren.transmissiontwo.ui.mime.transfer.service.FileTransfer;

/**
 * Events of one transfer, on either side. They arrive on the thread running the task.
 */
public interface OnTransferChangeListener {

    /**
     * The receiver has read the header of an incoming file. Nothing more is read until the task
     * is resumed.
     */
    void onReceiveFileTransfer(FileTransfer fileTransfer);

    /**
     * The sender calls it before hashing the file it will send; the receiver calls it after all
     * bytes are written, before checking them.
     */
    void onStartComputeMD5(FileTransfer fileTransfer);

    /**
     * Called once the header is settled, just before the first file byte moves.
     */
    void onStartTransfer(FileTransfer fileTransfer);

    /**
     * @param totalBytesTransferred bytes sent or received so far
     * @param progress              percent done, 0 to 100
     * @param instantRate           bytes per second since the last report
     * @param totalTime             milliseconds since the bytes started to flow
     * @param averageRate           bytes per second over the whole transfer
     * @param expectedTime          milliseconds still to go at the average rate
     */
    void onProgressChanged(FileTransfer fileTransfer, long totalBytesTransferred, int progress,
                           double instantRate, long totalTime, double averageRate, long expectedTime);

    void onTransferSucceed(FileTransfer fileTransfer);

    /**
     * fileTransfer is null when the receiver fails before the header has been read, for example
     * when the sender closes right after connecting.
     */
    void onTransferFailed(FileTransfer fileTransfer, Exception e);
}
