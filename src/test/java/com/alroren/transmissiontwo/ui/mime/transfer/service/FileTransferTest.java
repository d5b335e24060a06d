/*
 * Runs a real FileReceiverService and FileSenderTask against each other over the loopback address,
 * with Robolectric supplying the application. startService picks a free port, publishes it as the
 * transfer.port system property and submits the service. Each accepted socket gets a
 * FileReceiverTask whose listener is the shared received Outcome. send runs the sender
 * synchronously on the test thread and retries while the connection is refused. Each test then
 * blocks, with a timeout, on the futures of received, which are completed from the executor's
 * threads.
 */
package com.alroren.transmissiontwo.ui.mime.transfer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alroren.transmissiontwo.ui.mime.transfer.common.OnTransferChangeListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Sender and receiver tasks talking over 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileTransferTest {

    /**
     * Cancelled with interruption in stopService, which ends the listening service between tests.
     */
    private Future<?> service;
    private FileTransferRecorder recorder;

    /** Records the outcome of one side; resumes the receiving task when told of a file. */
    private static class Outcome implements OnTransferChangeListener {
        /**
         * The tests block on these two futures with a timeout. succeeded takes the finished
         * transfer. failed takes any error except a refused connection, which is only flagged.
         */
        final CompletableFuture<FileTransfer> succeeded = new CompletableFuture<>();
        final CompletableFuture<Exception> failed = new CompletableFuture<>();
        /**
         * Set only on the receiving side, by the service callback, before the task is submitted.
         * onReceiveFileTransfer resumes it, so the receiving task continues only after this
         * listener has been told of the incoming file.
         */
        FileReceiverTask task;
        /**
         * Set when the connection is refused. send reads that as the service not listening yet and
         * tries again, instead of treating it as a failure.
         */
        boolean refused;
        int lastProgress;

        public void onReceiveFileTransfer(FileTransfer f) { task.resume(); }
        public void onStartComputeMD5(FileTransfer f) { }
        public void onStartTransfer(FileTransfer f) { }
        public void onProgressChanged(FileTransfer f, long bytes, int progress, double r, long t, double a, long e) {
            lastProgress = progress;
        }
        public void onTransferSucceed(FileTransfer f) { succeeded.complete(f); }
        public void onTransferFailed(FileTransfer f, Exception e) {
            if (e instanceof ConnectException) {
                refused = true;
            } else {
                failed.complete(e);
            }
        }
    }

    private final Outcome received = new Outcome();

    @Before
    public void startService() throws IOException {
        // Binding port 0 lets the system choose a free port. The probe socket is closed at once so
        // that the service can bind the same number.
        try (ServerSocket probe = new ServerSocket(0)) {
            System.setProperty("transfer.port", String.valueOf(probe.getLocalPort()));
        }
        recorder = new FileTransferRecorder(RuntimeEnvironment.getApplication());
        service = ExecutorManager.getInstance().getExecutor().submit(new FileReceiverService(socket -> {
            received.task = new FileReceiverTask(socket, received, recorder);
            ExecutorManager.getInstance().getExecutor().submit(received.task);
        }));
    }

    @After
    public void stopService() {
        service.cancel(true);
        recorder.close();
        System.clearProperty("transfer.port");
    }

    /**
     * The Random is seeded with the size, so a given size always yields the same bytes from run to
     * run.
     */
    private File makeFile(String name, int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** Runs the sender on this thread, again while the service is not yet listening. */
    private void send(File file, Outcome sent) throws Exception {
        FileTransfer fileTransfer = new FileTransfer(file);
        fileTransfer.setSenderName("phone A");
        // Fifty attempts 100 ms apart give the service roughly five seconds to start listening.
        for (int i = 0; i < 50; i++) {
            // Reset before each attempt, so a refusal left over from the previous try does not
            // force another retry.
            sent.refused = false;
            new FileSenderTask(fileTransfer, "127.0.0.1", sent).run();
            // Clears any interrupt the sender left on this thread, such as the one the second test
            // raises in onProgressChanged. Without this, the Thread.sleep below or a later get on
            // the futures would throw InterruptedException.
            Thread.interrupted();
            if (!sent.refused) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("receiver never listened");
    }

    @Test
    public void fileArrivesWholeWithItsMd5AndIsRecorded() throws Exception {
        File file = makeFile("photo.jpg", 300_000);

        Outcome sent = new Outcome();
        send(file, sent);

        // Waiting on the receiver first is enough, because the sender has already returned from
        // send by this point.
        FileTransfer got = received.succeeded.get(10, TimeUnit.SECONDS);
        assertTrue(sent.succeeded.isDone());
        File arrived = new File(got.getFilePath());
        assertEquals(recorder.getReceiveDir(), arrived.getParentFile());
        assertEquals("photo.jpg", got.getFileName());
        assertEquals("phone A", got.getSenderName());
        assertEquals(FileTransfer.computeMD5(file), got.getMd5());
        // Files.mismatch returns -1 only when both files have exactly the same bytes.
        assertTrue(Files.mismatch(file.toPath(), arrived.toPath()) == -1);
        assertEquals(100, received.lastProgress);
        // The recorder is closed before its history file is read, and stopService closes it again,
        // so close has to bear a second call.
        recorder.close();
        File history = new File(recorder.getReceiveDir().getParentFile(), "transfer_history.txt");
        // The history entry is tab separated and includes the file name followed by its byte
        // count, 300000.
        assertTrue(new String(Files.readAllBytes(history.toPath())).contains("\tphoto.jpg\t300000\t"));
    }

    @Test
    public void transferBrokenOffMidwayFailsAndLeavesNothing() throws Exception {
        // Four million bytes span many blocks, so the interrupt at the first progress report lands
        // well before the end of the file.
        File file = makeFile("movie.mp4", 4_000_000);
        // The sender is interrupted (as by cancel(true)) at its first progress report, so it
        // stops between two blocks and closes the connection.
        Outcome sent = new Outcome() {
            @Override
            public void onProgressChanged(FileTransfer f, long bytes, int progress, double r, long t, double a, long e) {
                Thread.currentThread().interrupt();
            }
        };
        send(file, sent);

        // The receiver reports the dropped connection as a failure other than ConnectException, so
        // it completes failed rather than setting refused.
        Exception e = received.failed.get(10, TimeUnit.SECONDS);
        assertNotNull(e);
        assertFalse(received.succeeded.isDone());
        // The sender's own failure is not a refusal either, so send returned after a single
        // attempt.
        assertTrue(sent.failed.isDone());
        // Neither a partial file nor a history entry may be left behind by a broken transfer.
        assertFalse(new File(recorder.getReceiveDir(), "movie.mp4").exists());
        assertFalse(new File(recorder.getReceiveDir().getParentFile(), "transfer_history.txt").exists());
    }
}
