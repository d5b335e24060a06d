/*
 * Called by both transfer tasks: start once before the first block, then update after each block
 * with the running byte total. It computes progress, rates and remaining time from the clock. It
 * reports only when the whole-percent figure changes, which keeps listener calls to about 101 per
 * file.
 */
package com.alroren.transmissiontwo.ui.mime.transfer.service;

import com.alroren.transmissiontwo.ui.mime.transfer.common.OnTransferChangeListener;

/**
 * Turns byte counts into onProgressChanged calls, one each time the percentage moves.
 */
class ProgressMeter {

    private final FileTransfer fileTransfer;
    private final OnTransferChangeListener listener;
    private long startTime;
    private long lastTime;
    private long lastBytes;
    /**
     * Starts at -1, so the first update always reports, even at 0%.
     */
    private int lastProgress = -1;

    ProgressMeter(FileTransfer fileTransfer, OnTransferChangeListener listener) {
        this.fileTransfer = fileTransfer;
        this.listener = listener;
    }

    void start() {
        startTime = System.currentTimeMillis();
        lastTime = startTime;
    }

    void update(long bytesDone) {
        long size = fileTransfer.getFileSize();
        // Integer division floors, so 8192 of 10000 bytes is 81%. A size of 0 or less counts as
        // 100.
        int progress = size <= 0 ? 100 : (int) (bytesDone * 100 / size);
        if (progress == lastProgress) {
            return;
        }
        long now = System.currentTimeMillis();
        long totalTime = now - startTime;
        // Math.max(1, …) avoids dividing by zero when two reports fall in the same millisecond.
        double instantRate = (bytesDone - lastBytes) * 1000.0 / Math.max(1, now - lastTime);
        double averageRate = bytesDone * 1000.0 / Math.max(1, totalTime);
        // 5,000,000 bytes left at 1,000,000 bytes per second gives 5000 ms; a zero rate gives 0.
        long expectedTime = averageRate > 0 ? (long) ((size - bytesDone) * 1000 / averageRate) : 0;
        lastProgress = progress;
        lastTime = now;
        lastBytes = bytesDone;
        listener.onProgressChanged(fileTransfer, bytesDone, progress, instantRate, totalTime, averageRate, expectedTime);
    }
}
