/*
 * Holds one incoming transfer for the receiving screen: the context it was made with, plus a task
 * and its executor future, which start null and are assigned from outside.
 */
package com.alroren.transmissiontwo.ui.mime.transfer.util;

import android.content.Context;

import com.alroren.transmissiontwo.ui.mime.transfer.service.FileReceiverTask;

import java.util.concurrent.Future;

/**
 * What the receiving screen keeps for one incoming transfer: its task, and the future of that task
 * on the executor so this one transfer can be cancelled.
 */
public class ProgressViewModel {

    public final Context context;
    public FileReceiverTask task;
    public Future<?> taskFuture;

    public ProgressViewModel(Context context) {
        this.context = context;
    }
}
