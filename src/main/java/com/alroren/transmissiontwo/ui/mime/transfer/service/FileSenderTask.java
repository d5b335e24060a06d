/*
 * Sends one file: it hashes the file, connects to the receiver on FileReceiverService's port and
 * writes the FileTransfer header. It then streams exactly getFileSize() bytes with ProgressMeter
 * reporting and reads the one-byte verdict. Every failure, including a cancel, ends in
 * onTransferFailed; only the answer 1 leads to onTransferSucceed.
 */
package com.alroren.transmissiontwo.ui.mime.transfer.service;

import com.alroren.transmissiontwo.ui.mime.transfer.common.OnTransferChangeListener;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Sends one file to the receiver at ip on the transfer port (format: {@link FileTransfer}): MD5
 * first, then header and bytes, then waits for the receiver's answer. An interrupt stops the send
 * between two blocks and closes the connection, so the receiver sees the file broken off.
 */
public class FileSenderTask implements Runnable {

    /**
     * Milliseconds allowed for the connection to be set up; a receiver that does not answer within
     * it fails the send with a timeout.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    private final FileTransfer fileTransfer;
    private final String ip;
    private final OnTransferChangeListener listener;

    public FileSenderTask(FileTransfer fileTransfer, String ip, OnTransferChangeListener listener) {
        this.fileTransfer = fileTransfer;
        this.ip = ip;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            File file = new File(fileTransfer.getFilePath());
            listener.onStartComputeMD5(fileTransfer);
            // Hashing comes first so the MD5 is ready to go into the header.
            fileTransfer.setMd5(FileTransfer.computeMD5(file));
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(ip, FileReceiverService.getPort()), CONNECT_TIMEOUT);
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                fileTransfer.writeHeader(out);
                // Flushing lets the receiver read the header and pause for resume; without it the
                // header could stay in the buffer.
                out.flush();

                listener.onStartTransfer(fileTransfer);
                ProgressMeter meter = new ProgressMeter(fileTransfer, listener);
                meter.start();
                // The size fixed when the FileTransfer was built. Reading stops there even if the
                // file has grown since, and a file that shrank throws below.
                long size = fileTransfer.getFileSize();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = new FileInputStream(file)) {
                    while (done < size) {
                        // Checked once per block of up to 8192 bytes, so a cancel takes effect
                        // between writes; a write already blocked on the socket is not broken by
                        // this check.
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedIOException("send cancelled after " + done + " of " + size + " bytes");
                        }
                        int len = in.read(buffer, 0, (int) Math.min(buffer.length, size - done));
                        if (len == -1) {
                            throw new IOException(file + " shrank to " + done + " bytes");
                        }
                        out.write(buffer, 0, len);
                        done += len;
                        meter.update(done);
                    }
                }
                out.flush();

                // Blocks until the receiver has written and hashed the whole file; -1 means the
                // connection closed without an answer.
                int answer = socket.getInputStream().read();
                if (answer != 1) {
                    throw new IOException(answer == 0 ? "the receiver's MD5 check failed" : "the receiver closed the connection");
                }
            }
        } catch (Exception e) {
            listener.onTransferFailed(fileTransfer, e);
            return;
        }
        listener.onTransferSucceed(fileTransfer);
    }
}
