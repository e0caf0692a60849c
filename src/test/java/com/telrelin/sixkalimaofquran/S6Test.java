/*
 * Robolectric tests for S6's download offer, its download, and the player and timer that follow. A
 * local HTTP server started once per class serves CLIP, and a stream handler factory sends every
 * https URL to it. The static status, cutOff and gate fields, reset before each test, choose a
 * normal reply, an error code, a body cut off halfway or a reply held back. The media player
 * shadow knows only the saved clip file, so a player appears only once the clip is on disk.
 */
package com.telrelin.sixkalimaofquran;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * S6 under Robolectric: it opens with the download offer, and its player comes from the download.
 * The download host is replaced by a local HTTP server; S6's https address is routed to it.
 */
@RunWith(RobolectricTestRunner.class)
public class S6Test {
    /**
     * Filled as i * 31 truncated to a byte, so the saved file can be compared byte for byte with
     * what was served.
     */
    private static final byte[] CLIP = new byte[3000];
    private static volatile int status;
    private static volatile boolean cutOff;
    /**
     * Volatile because the server's thread reads these fields while the test thread sets them.
     */
    private static volatile CountDownLatch gate;

    private ActivityController<S6> controller;
    private S6 s6;

    /**
     * Runs once per class because URL.setURLStreamHandlerFactory may be set only once per JVM.
     * Port 0 lets the system choose a free port.
     */
    @BeforeClass
    public static void routeDownloadsToLocalServer() throws IOException {
        for (int i = 0; i < CLIP.length; i++) {
            CLIP[i] = (byte) (i * 31);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                if (gate != null) {
                    gate.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A length argument of 0 selects chunked encoding, so no length tells the client that
            // the body is short. With cutOff set, only 1500 of the 3000 bytes are written.
            exchange.sendResponseHeaders(status, cutOff ? 0 : CLIP.length);
            OutputStream body = exchange.getResponseBody();
            body.write(CLIP, 0, cutOff ? CLIP.length / 2 : CLIP.length);
            if (cutOff) {
                // The chunked reply ends before its last chunk, as when the connection drops.
                body.flush();
                throw new IOException("connection lost");
            }
            body.close();
        });
        server.start();
        final int port = server.getAddress().getPort();
        // Returning null for any other protocol keeps the default handlers. For https, the host
        // and port are swapped for the local server, while u.getFile() keeps the path and query.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null
                : new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        return new URL("http", "127.0.0.1", port, u.getFile()).openConnection();
                    }
                });
    }

    /** As a device decodes: a player is built only for the clip once it is on disk. */
    @Before
    public void decodeOnlyTheSavedClip() {
        status = 200;
        cutOff = false;
        gate = null;
        // MediaInfo(600_000, 0) describes a ten-minute clip that prepares with no delay. For any
        // source other than the saved file's URI, or before that file exists, null leaves the
        // shadow without media info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            File clip = clip();
            return clip.exists() && source.equals(
                    DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(clip)))
                    ? new ShadowMediaPlayer.MediaInfo(600_000, 0) : null;
        });
    }

    @After
    public void stopTimer() {
        if (s6 != null) {
            s6.stoptimertask();
        }
    }

    private static File clip() {
        return new File(Environment.getExternalStorageDirectory(), "testthreepdf/114.mp3");
    }

    private S6 open() {
        // setup drives S6 through create, start and resume. Each call replaces controller and s6,
        // so the helpers below address the screen opened last.
        controller = Robolectric.buildActivity(S6.class).setup();
        s6 = controller.get();
        return s6;
    }

    private static AlertDialog answerOffer(int button) {
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("NO Audio... Do You Want to Download Now ?", shadowOf(offer).getMessage());
        offer.getButton(button).performClick();
        idle();
        // Returns whatever dialog the click opened, such as the progress dialog after yes or the
        // no-internet alert.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private AsyncTask<?, ?, ?> task() {
        return (AsyncTask<?, ?, ?>) (Object) s6.downloadTask;
    }

    private void finishDownload() throws Exception {
        // get waits up to 10 s for the background work, and idle then runs the result handling
        // that AsyncTask posts to the main looper.
        task().get(10, TimeUnit.SECONDS);
        idle();
    }

    /** Lets a held-back reply go and waits for the cancelled task, whose get() returns at once. */
    private void finishCancelledDownload() throws Exception {
        gate.countDown();
        // Polls for at most 200 rounds of 50 ms, about 10 s, idling each round so the main-thread
        // part of finishing can run.
        for (int i = 0; i < 200 && task().getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(AsyncTask.Status.FINISHED, task().getStatus());
    }

    /** Opens S6 and takes its download offer, so that the clip plays. */
    private S6 playing() throws Exception {
        open();
        answerOffer(DialogInterface.BUTTON_POSITIVE);
        finishDownload();
        return s6;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MediaPlayer player() throws Exception {
        Field mp = S6.class.getDeclaredField("mp");
        mp.setAccessible(true);
        return (MediaPlayer) mp.get(s6);
    }

    private int background() {
        return shadowOf(s6.start.getBackground()).getCreatedFromResId();
    }

    private static boolean cancelled(Timer timer) {
        try {
            // Timer.schedule throws IllegalStateException once the timer is cancelled. The probe
            // task is set ten minutes out so that it does not fire during a test.
            timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 600_000);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    private void assertPlaying(boolean playing) throws Exception {
        // The three states must agree: for example, assertPlaying(false) needs a stopped player, a
        // cancelled timer and the play image.
        assertEquals(playing, player().isPlaying());
        assertEquals(!playing, cancelled(s6.timer));
        assertEquals(playing ? R.drawable.pause : R.drawable.play, background());
    }

    @Test
    public void opensFullScreenWithFontPopupSpinnersAndTheDownloadOffer() throws Exception {
        open();
        assertTrue((s6.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(s6.findViewById(R.id.start), s6.start);
        assertTrue(s6.tf != null);
        assertTrue(s6.popupView.findViewById(R.id.spinner3) instanceof Spinner);
        assertTrue(s6.popupView.findViewById(R.id.spinner4) instanceof Spinner);
        // No clip is on disk yet, so no player exists and the download offer is showing.
        assertNull(player());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aSavedClipIsPlayedWithoutAnotherOffer() throws Exception {
        // Writing the clip before open lets S6 find it, so it shows a toast instead of the offer.
        // Robolectric clears dialogs between tests, so a null latest dialog means none was shown.
        clip().getParentFile().mkdirs();
        Files.write(clip().toPath(), CLIP);
        open();
        assertEquals("You Already Have This Audio", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        s6.start.performClick();
        assertPlaying(true);
    }

    @Test
    public void yesDownloadsWithProgressSavesTheClipAndPlaysIt() throws Exception {
        // The gate holds the reply back, so the progress dialog is still showing when it is
        // checked.
        gate = new CountDownLatch(1);
        open();
        ProgressDialog progress = (ProgressDialog) answerOffer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(progress.isShowing());
        assertEquals("Downloading file. Please wait...", shadowOf(progress).getMessage());
        assertEquals(100, progress.getMax());
        gate.countDown();
        finishDownload();
        assertFalse(progress.isShowing());
        assertArrayEquals(CLIP, Files.readAllBytes(clip().toPath()));
        assertPlaying(true);
    }

    @Test
    public void noAndYesWithoutNetworkStartNoDownload() throws Exception {
        open();
        answerOffer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(s6.downloadTask);

        // With no player, the button offers the download again.
        s6.start.performClick();
        ConnectivityManager connectivity =
                (ConnectivityManager) s6.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AlertDialog alert = answerOffer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("No Internet Connection ...! Internet Connection Required",
                shadowOf(alert).getMessage());
        assertNull(s6.downloadTask);
        assertNull(player());
    }

    @Test
    public void refusedBrokenOrCancelledDownloadPlaysNothing() throws Exception {
        // Three failed downloads run in turn, each on a freshly opened S6. A 404 leaves no file, a
        // cut-off body shows the exception in a toast and leaves no partial file, and cancelling
        // from the progress dialog while the gate still holds the reply cancels the task.
        status = 404;
        open();
        answerOffer(DialogInterface.BUTTON_POSITIVE);
        finishDownload();
        assertFalse(clip().exists());
        assertNull(player());

        status = 200;
        cutOff = true;
        open();
        answerOffer(DialogInterface.BUTTON_POSITIVE);
        finishDownload();
        assertEquals("java.io.IOException: Premature EOF", ShadowToast.getTextOfLatestToast());
        assertFalse("no part left to reuse", clip().exists());
        assertNull(player());

        cutOff = false;
        gate = new CountDownLatch(1);
        open();
        ProgressDialog progress = (ProgressDialog) answerOffer(DialogInterface.BUTTON_POSITIVE);
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(task().isCancelled());
        assertFalse(progress.isShowing());
        finishCancelledDownload();
        assertNull(player());
    }

    @Test
    public void startButtonTogglesPlayback() throws Exception {
        playing().start.performClick();
        assertPlaying(false);
        s6.start.performClick();
        assertPlaying(true);
    }

    @Test
    public void timerToastsOnItsFirstTickAndResetsOnTick103() throws Exception {
        playing();
        // Real time passes so the timer's first tick fires on its own thread. idle then runs the
        // main-thread work that tick posted, which yields toast 1, suraCounter 1 and scroll 2.
        Thread.sleep(1500);
        idle();
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        assertEquals(1, s6.suraCounter);
        assertEquals(2, s6.scroll);

        // Ticks 2 to 103 are run by hand on a timer of their own rather than waited for.
        s6.stoptimertask();
        // stoptimertask cancelled the old timer, so the check below needs a fresh one to prove
        // that tick 103 cancels it. Each tick is run directly on the test thread.
        s6.timer = new Timer();
        for (int tick = 2; tick <= 103; tick++) {
            s6.timerTask.run();
            idle();
        }
        // After tick 103, suraCounter is back to 0, scroll has reached 102, and the button shows
        // play.
        assertEquals(0, s6.suraCounter);
        assertEquals(102, s6.scroll);
        assertTrue(cancelled(s6.timer));
        assertEquals(R.drawable.play, background());
    }

    @Test
    public void leavingPausesAndReturningResumesOnlyWhatThePauseStopped() throws Exception {
        playing();
        // Pausing the activity stops the player and the timer, and resuming restarts them.
        controller.pause();
        assertPlaying(false);
        controller.resume();
        assertPlaying(true);

        // Once the button has paused playback, a pause and resume of the activity leave it
        // stopped.
        s6.start.performClick();
        controller.pause().resume();
        assertPlaying(false);
    }

    @Test
    public void backPausesAndCloses() throws Exception {
        playing().onBackPressed();
        assertPlaying(false);
        assertTrue(s6.isFinishing());

        // Back during a download: the first closes the progress dialog, the second the screen.
        clip().delete();
        // A fresh gate keeps the download pending, so both back presses land while it runs.
        gate = new CountDownLatch(1);
        open();
        // cancel() on the returned progress dialog acts as the first back press.
        answerOffer(DialogInterface.BUTTON_POSITIVE).cancel();
        s6.onBackPressed();
        // The screen is destroyed while the reply is still held. Once the gate is released, the
        // task ends with no player built.
        controller.pause().stop().destroy();
        finishCancelledDownload();
        assertNull(player());
    }
}
