/*
 * Keeps the receive folder and an append-only tab-separated history log under the app's external
 * files folder, or its internal one when none is available. FileReceiverTask calls getReceiveDir
 * before writing and record after a successful rename. The history writer is opened on the first
 * record and kept open, so one instance serves several concurrent tasks.
 */
package com.alroren.transmissiontwo.ui.mime.transfer.service;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Shared by the receiving tasks of one screen: gives the folder received files go to, and writes
 * one line per file received whole (time, sender, name, size, MD5, path) to the history file in
 * that folder's parent. Only {@link #close()} closes the history file.
 */
public class FileTransferRecorder {

    private final File receiveDir;
    private final File historyFile;
    private Writer writer;

    public FileTransferRecorder(Context context) {
        // getExternalFilesDir returns null when shared storage is not available, hence the
        // fallback to internal storage.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        receiveDir = new File(base, "receive");
        historyFile = new File(base, "transfer_history.txt");
    }

    /**
     * The folder received files are written to; made if missing.
     */
    public File getReceiveDir() {
        // Runs on every call; when the folder already exists mkdirs returns false, which is
        // ignored.
        receiveDir.mkdirs();
        return receiveDir;
    }

    public synchronized void record(FileTransfer fileTransfer) throws IOException {
        if (writer == null) {
            // Opened lazily in append mode, so lines from earlier sessions are kept; synchronized
            // because several receiving tasks may finish at once.
            writer = new FileWriter(historyFile, true);
        }
        writer.write(System.currentTimeMillis() + "\t" + fileTransfer.getSenderName() + "\t"
                + fileTransfer.getFileName() + "\t" + fileTransfer.getFileSize() + "\t"
                + fileTransfer.getMd5() + "\t" + fileTransfer.getFilePath() + "\n");
        // Flushed per line, so each record reaches the file even if close is never called.
        writer.flush();
    }

    public synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            // Reset to null so a later record reopens the file rather than writing to a closed
            // one.
            writer = null;
        }
    }
}
