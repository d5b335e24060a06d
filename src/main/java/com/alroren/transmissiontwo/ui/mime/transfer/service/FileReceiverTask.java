/*
 * Handles one incoming connection: it reads the header with FileTransfer, asks the recorder where
 * to write, and then pauses. It streams the body into a part file with ProgressMeter reporting,
 * then checks the MD5 and sends the one-byte answer. The thread blocks on this object's monitor
 * between header and body, so some caller must invoke resume, or the thread and socket stay held.
 */
package com.alroren.transmissiontwo.ui.mime.transfer.service;

import com.alroren.transmissiontwo.ui.mime.transfer.common.OnTransferChangeListener;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Receives one file from an accepted socket (format: {@link FileTransfer}). After reading the
 * header it reports onReceiveFileTransfer and waits for {@link #resume()}; then it writes the file
 * into the recorder's folder, checks its MD5, answers the sender and reports success or failure.
 * The file is written to a part file that takes its name once the MD5 matches; a file that did not
 * arrive whole, or whose MD5 differs, is deleted and not recorded, and a file already there stays.
 */
public class FileReceiverTask implements Runnable {

    private final Socket socket;
    private final OnTransferChangeListener listener;
    private final FileTransferRecorder recorder;
    /**
     * Guarded by this object's monitor. It is set once and never cleared, so a resume that comes
     * before waitForResume still lets the task through.
     */
    private boolean resumed;

    public FileReceiverTask(Socket socket, OnTransferChangeListener listener, FileTransferRecorder recorder) {
        this.socket = socket;
        this.listener = listener;
        this.recorder = recorder;
    }

    /**
     * Lets the task go on past the header.
     */
    public synchronized void resume() {
        resumed = true;
        notifyAll();
    }

    /**
     * The loop guards against spurious wakeups. An interrupt while waiting throws
     * InterruptedException, which the catch in run reports as a failure before any part file
     * exists.
     */
    private synchronized void waitForResume() throws InterruptedException {
        while (!resumed) {
            wait();
        }
    }

    @Override
    public void run() {
        FileTransfer fileTransfer = null;
        File part = null;
        // Closes the socket on every path, after the answer byte has been sent.
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            fileTransfer = FileTransfer.readHeader(in);
            File file = new File(recorder.getReceiveDir(), fileTransfer.getFileName());
            part = new File(file.getPath() + ".part");
            // Listeners and the history record see the final path, never the part path.
            fileTransfer.setFilePath(file.getAbsolutePath());
            listener.onReceiveFileTransfer(fileTransfer);
            waitForResume();

            listener.onStartTransfer(fileTransfer);
            ProgressMeter meter = new ProgressMeter(fileTransfer, listener);
            meter.start();
            long size = fileTransfer.getFileSize();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (OutputStream out = new FileOutputStream(part)) {
                while (done < size) {
                    // Reads never go past size, so nothing beyond the file is consumed. For 10000
                    // bytes that is 8192, then 1808.
                    int len = in.read(buffer, 0, (int) Math.min(buffer.length, size - done));
                    if (len == -1) {
                        throw new EOFException("connection closed after " + done + " of " + size + " bytes");
                    }
                    out.write(buffer, 0, len);
                    done += len;
                    meter.update(done);
                }
            }

            listener.onStartComputeMD5(fileTransfer);
            // The compare ignores case, and && means the rename happens only after the hashes
            // match. A failed rename counts as a mismatch and the sender is told 0.
            boolean matches = FileTransfer.computeMD5(part).equalsIgnoreCase(fileTransfer.getMd5()) && part.renameTo(file);
            // The answer goes out before the mismatch is thrown, so the sender learns the outcome
            // either way.
            s.getOutputStream().write(matches ? 1 : 0);
            s.getOutputStream().flush();
            if (!matches) {
                throw new IOException("MD5 check failed for " + fileTransfer.getFileName());
            }
            recorder.record(fileTransfer);
        } catch (Exception e) {
            // Removes a partial or mismatched part file; after a successful rename there is no
            // part file left, and delete does nothing.
            if (part != null) {
                part.delete();
            }
            listener.onTransferFailed(fileTransfer, e);
            return;
        }
        listener.onTransferSucceed(fileTransfer);
    }
}
