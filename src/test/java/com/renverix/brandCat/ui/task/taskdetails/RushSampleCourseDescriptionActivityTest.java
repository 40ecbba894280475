/*
 * Robolectric tests of the rush-sample screen: it shows the sample, downloads it behind a progress
 * dialog, saves a finished download to the album and moves on to the task description. The first
 * test uses the stub server's sample media. The other three use either a missing file or a local
 * socket from sampleServer. That server sends one kilobyte of ten and then waits on a semaphore
 * before sending the rest or resetting the connection, so the test decides when a download is
 * cancelled, completes or breaks. albumCount, percent and downloadTask read the outcome from the
 * album directory, the dialog text and the activity's private task field.
 */
package com.renverix.brandCat.ui.task.taskdetails;

import static com.renverix.brandCat.ui.task.taskdetails.TaskFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Semaphore;

@RunWith(RobolectricTestRunner.class)
public class RushSampleCourseDescriptionActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void sampleIsShownSavedToTheAlbumAndLeadsToTheTask() throws Exception {
        TaskFlow.signIn();
        String sample = TestServer.get().baseUrl() + "media/t101_example.mp4";
        // Polls, with a limit of 30000, until the stub really serves the sample, so that the
        // download does not race the server's media.
        waitFor(() -> served(sample), 30000);
        // The extras are task type 1, task 101, member task 5002 (checked on the next screen), the
        // name shown below, and isDownload "1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RushSampleCourseDescriptionActivity.class)
                .putExtra("taskType", 1).putExtra("taskId", 101).putExtra("memberTaskId", 5002)
                .putExtra("taskName", "新品开箱").putExtra("description", "看样片再拍").putExtra("exampleVideo", sample)
                .putExtra("isDownload", "1");
        RushSampleCourseDescriptionActivity activity = Robolectric.buildActivity(RushSampleCourseDescriptionActivity.class, intent)
                .setup().get();

        assertEquals("样片", ((TextView) activity.findViewById(R.id.rush_course_sample)).getText().toString());
        assertEquals("新品开箱", ((TextView) activity.findViewById(R.id.task_name)).getText().toString());
        activity.findViewById(R.id.downloadVideo).performClick();
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()), 20000);
        File saved = null;
        // Takes the most recently modified album file as the one just saved.
        for (File f : TaskFlow.albumDir().listFiles()) {
            saved = saved == null || f.lastModified() > saved.lastModified() ? f : saved;
        }
        // The saved file must play 7 seconds, within 0.1.
        assertEquals(7.0, TaskFlow.seconds(saved.getPath()), 0.1);

        // Presets portraitClickFlag to 1, the setting under which the next assertions expect the
        // do-task tap to go straight to the task description.
        SPUtils.getInstance().put("portraitClickFlag", 1);
        activity.findViewById(R.id.do_task).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TaskDescriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5002, next.getIntExtra("memberTaskId", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSampleThatCannotBeFetchedClosesTheDownloadWithoutReportingIt() {
        ActivityController<RushSampleCourseDescriptionActivity> controller = sampleScreen("no_such_sample.mp4");

        controller.get().findViewById(R.id.downloadVideo).performClick();
        // The progress dialog is the latest one shown after the tap.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing(), 20000);
        // Only the absence of the done toast is checked; no error text is asserted.
        assertNotEquals("下载完成", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void aCancelledDownloadIsNotSavedAndTheNextOneCountsItsOwnBytes() throws Exception {
        // Starts with zero permits, so the server blocks after the first kilobyte until the test
        // releases one.
        Semaphore rest = new Semaphore(0);
        ServerSocket sample = sampleServer(rest, false);
        ActivityController<RushSampleCourseDescriptionActivity> controller =
                sampleScreen("http://127.0.0.1:" + sample.getLocalPort() + "/sample.mp4");
        int albumBefore = albumCount();

        Dialog progress = downloadFirstKilobyte(controller.get());
        // Cancels with the dialog's negative button, then reaches the activity's AsyncTask by
        // reflection and waits until it is marked cancelled.
        progress.findViewById(R.id.dialog_common_negative).performClick();
        AsyncTask<?, ?, ?> cancelled = downloadTask(controller.get());
        waitFor(cancelled::isCancelled, 5000);
        // The first permit lets the server send the remaining 9216 bytes, so the cancelled task's
        // read is not left waiting and the task can finish.
        rest.release();
        waitFor(() -> cancelled.getStatus() == AsyncTask.Status.FINISHED, 20000);
        // The newest file in zex/download is under 10240 bytes, the full length, and the album
        // count is unchanged, so the cancelled download was cut short and not saved.
        File[] downloaded = new File(controller.get().getExternalFilesDir(null), "zex/download").listFiles();
        assertTrue(Collections.max(Arrays.asList(downloaded), Comparator.comparingLong(File::lastModified)).length() < 10240);
        assertEquals(albumBefore, albumCount());

        controller.get().findViewById(R.id.downloadVideo).performClick();
        // progress still refers to the first dialog, which the screen is expected to reuse. Once
        // it leaves 0% it must show 10%, the 1024 of 10240 bytes this download received, with
        // nothing carried over from the cancelled run.
        waitFor(() -> !"0%".equals(percent(progress)), 20000);
        assertEquals("10%", percent(progress));
        // The second permit sends the rest, and the completed download must add exactly one album
        // file.
        rest.release();
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals(albumBefore + 1, albumCount());
        controller.pause().stop().destroy();
        sample.close();
    }

    @Test
    public void aDownloadThatBreaksOffIsNeitherSavedNorReportedDone() throws Exception {
        Semaphore breakOff = new Semaphore(0);
        ServerSocket sample = sampleServer(breakOff, true);
        ActivityController<RushSampleCourseDescriptionActivity> controller =
                sampleScreen("http://127.0.0.1:" + sample.getLocalPort() + "/sample.mp4");
        int albumBefore = albumCount();

        Dialog progress = downloadFirstKilobyte(controller.get());
        // The permit now makes the server reset the connection partway through the body.
        breakOff.release();
        waitFor(() -> !progress.isShowing(), 20000);
        assertNotEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertEquals(albumBefore, albumCount());
        controller.pause().stop().destroy();
        sample.close();
    }

    /**
     * Serves the sample's download (User-Agent NetFox) 1 KB of 10 KB, then, at each permit of gate,
     * the rest or, with breakOff, a reset connection. Other requests (the player's probe) are closed.
     */
    private static ServerSocket sampleServer(Semaphore gate, boolean breakOff) throws IOException {
        // Port 0 asks for any free loopback port, with a backlog of 50.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // A single thread accepts connections one after another until the test closes the socket;
        // accept then throws, the catch swallows it, and the isClosed check ends the loop.
        new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket client = server.accept()) {
                    BufferedReader head = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    boolean download = false;
                    // Reads header lines up to the blank one; a request counts as the download
                    // only if a line equals User-Agent: NetFox, ignoring case.
                    for (String line; (line = head.readLine()) != null && !line.isEmpty(); ) {
                        download |= line.equalsIgnoreCase("User-Agent: NetFox");
                    }
                    if (download) {
                        OutputStream out = client.getOutputStream();
                        // Declares 10240 bytes but sends only 1024 at first, which the screen
                        // shows as 10%.
                        out.write("HTTP/1.1 200 OK\r\nContent-Length: 10240\r\n\r\n".getBytes());
                        out.write(new byte[1024]);
                        out.flush();
                        // Holds the connection until the test releases a permit; each download
                        // served takes one permit.
                        gate.acquireUninterruptibly();
                        if (breakOff) {
                            // Linger on with timeout 0 makes the try-with-resources close send a
                            // reset instead of a normal close, so the reader sees a broken stream
                            // short of 10240 bytes.
                            client.setSoLinger(true, 0);
                        } else {
                            // 1024 + 9216 = 10240, the declared length.
                            out.write(new byte[9216]);
                        }
                    }
                } catch (IOException e) {
                    // the test closed the server
                }
            }
        }).start();
        return server;
    }

    /** A rush sample's screen with the download bar, for the signed-in member. */
    private static ActivityController<RushSampleCourseDescriptionActivity> sampleScreen(String exampleVideo) {
        TaskFlow.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RushSampleCourseDescriptionActivity.class)
                .putExtra("taskType", 1).putExtra("taskId", 101).putExtra("memberTaskId", 5002).putExtra("taskName", "新品开箱")
                .putExtra("exampleVideo", exampleVideo).putExtra("isDownload", "1");
        return Robolectric.buildActivity(RushSampleCourseDescriptionActivity.class, intent).setup();
    }

    /** Taps the download and waits until the served first kilobyte of ten shows; returns the progress dialog. */
    private static Dialog downloadFirstKilobyte(RushSampleCourseDescriptionActivity activity) {
        activity.findViewById(R.id.downloadVideo).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // 10% is the 1024 of 10240 bytes served before the gate.
        waitFor(() -> "10%".equals(percent(progress)), 20000);
        return progress;
    }

    private static String percent(Dialog progress) {
        return ((TextView) progress.findViewById(R.id.dialog_progress_text)).getText().toString();
    }

    private static int albumCount() {
        String[] album = TaskFlow.albumDir().list();
        // list returns null when the album directory does not exist, and that counts as 0.
        return album == null ? 0 : album.length;
    }

    private static AsyncTask<?, ?, ?> downloadTask(RushSampleCourseDescriptionActivity activity) throws ReflectiveOperationException {
        // Reads the private mDownLoadVideoTask field, the AsyncTask running the current download.
        java.lang.reflect.Field task = RushSampleCourseDescriptionActivity.class.getDeclaredField("mDownLoadVideoTask");
        task.setAccessible(true);
        return (AsyncTask<?, ?, ?>) task.get(activity);
    }

    private static boolean served(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // Returns true only for a 200 with at least one body byte; any exception, such as
                // a refused connection, gives false, so the poll keeps trying.
                return connection.getResponseCode() == 200 && in.read() >= 0;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
