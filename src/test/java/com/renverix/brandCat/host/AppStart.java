package com.renverix.brandCat.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.JobIntentService;

import com.renverix.brandCat.ui.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import apistub.ApiStubServer;

/**
 * The app's start on this machine: Robolectric hosts the app from its launcher, against the API
 * stand-in. It prints what the screen shows and takes commands on standard input:
 * tap ID|TEXT [N] (the n-th match), type ID TEXT, swipe ID up|down|left|right, back, wait MS,
 * quit (views outside the screen, e.g. a pager's other pages, are neither printed nor found).
 * <p>
 * The screen is a phone's (411 x 914 dp). It also plays what a phone has around the app: the Douyin app (installed; the SDK stand-in
 * answers for it), the user's permissions, the WebView's page loads, the job scheduler and the drawing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class AppStart {

    public static void main(String[] args) throws Exception {
        // The URL property is set before any test class runs, so the app reads the server's
        // address.
        ApiStubServer server = ApiStubServer.start(0);
        System.setProperty("brandcat.api.url", server.baseUrl());
        System.out.println("API stand-in at " + server.baseUrl());
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code reports whether the session ended without failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * stack and requestCodes are parallel: index i holds an activity and the request code it was
     * started with, -1 when none.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /**
     * These activities are stopped under another screen and must only be restarted or destroyed,
     * not paused or stopped again.
     */
    private final Set<Activity> stopped = new HashSet<>();

    @Test
    public void run() throws Exception {
        // The user allows what the app asks for (camera, microphone, storage).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo douyin = new PackageInfo();
        douyin.packageName = "com.ss.android.ugc.aweme";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(douyin);
        stack.add(Robolectric.buildActivity(SplashActivity.class).setup());
        // The launcher activity was not started for a result.
        requestCodes.add(-1);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        settle(200);
        print();
        String line;
        while ((line = in.readLine()) != null) {
            // The line splits into at most 3 parts, so the text of "type ID TEXT" keeps its
            // spaces.
            String[] cmd = line.trim().split("\\s+", 3);
            // A phone's main thread handled what was posted while the user looked at the screen.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                switch (cmd[0]) {
                    case "tap": tap(find(cmd[1], cmd.length > 2 ? Integer.parseInt(cmd[2]) : 1), cmd[1]); break;
                    case "swipe": swipe(find(cmd[1]), cmd.length > 2 ? cmd[2] : "up"); break;
                    case "type": ((EditText) find(cmd[1])).setText(cmd.length > 2 ? cmd[2] : ""); break;
                    case "back": back(); break;
                    case "wait": settle(Long.parseLong(cmd[1])); break;
                    case "quit": return;
                    case "": break;
                    default: System.out.println("commands: tap ID|TEXT [N], type ID TEXT, swipe ID up|down|left|right, back, wait MS, quit");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            settle(100);
            print();
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Lets the main looper and the network threads run for about ms, then follows navigation. As on a
     * phone, each step runs the work enqueued for a JobIntentService and draws the screen (drawing moves
     * scrolls on: a pager's page change, a fling).
     */
    private void settle(long ms) throws InterruptedException {
        // The bound includes ms, so settle(100) runs 3 steps and settle(0) runs 1. Each step
        // sleeps 10 ms so network threads can answer.
        for (long t = 0; t <= ms; t += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            runJobs();
            // Drawing on a bare Canvas drives computeScroll, which moves pager page changes and
            // flings on.
            top().getWindow().getDecorView().draw(new Canvas());
            // A popup or dialog has its own window, so it is drawn as well.
            if (root() != top().getWindow().getDecorView()) {
                root().draw(new Canvas());
            }
            follow();
        }
    }

    /** What the phone's job scheduler does with work enqueued for a JobIntentService (kept by JobWork). */
    private static void runJobs() {
        for (Intent work : JobWork.takeAll()) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(work.getComponent().getClassName());
                ServiceController<? extends Service> service = Robolectric.buildService(cls, work).create();
                // onHandleWork is protected in JobIntentService, so it is called through
                // reflection.
                Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                onHandleWork.setAccessible(true);
                onHandleWork.invoke(service.get(), work);
                service.destroy();
            } catch (ReflectiveOperationException e) {
                // InvocationTargetException wraps the service's own exception, so its cause is
                // printed. Failures do not stop the session.
                System.out.println("(work " + work + ": " + (e.getCause() != null ? e.getCause() : e) + ")");
            }
        }
    }

    /** Opens the screens started since (the app's navigation), each over the current top. */
    private void open() {
        ShadowActivity.IntentForResult next;
        // Drains every start since the last call, not just one.
        while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            // An implicit intent has no component here and is reported instead of opened.
            if (intent.getComponent() == null) {
                System.out.println("(started outside the app: " + intent + ")");
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                // As on a phone: the activity below pauses, the new one comes up, then the one below stops.
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                // A finishing activity or one already stopped is not paused or stopped again; the
                // lifecycle would not allow that transition.
                boolean keep = !below.get().isFinishing() && !stopped.contains(below.get());
                if (keep) {
                    below.pause();
                }
                stack.add(Robolectric.buildActivity(cls, intent).setup());
                requestCodes.add(next.requestCode);
                if (keep) {
                    below.stop();
                    stopped.add(below.get());
                }
                // Pages given to a WebView during setup are fetched once.
                loadPages(top().getWindow().getDecorView());
            } catch (ClassNotFoundException e) {
                System.out.println("(no activity " + intent.getComponent().getClassName() + ")");
            }
        }
    }

    private void follow() {
        open();
        // The loop walks from the top down, so removing index i does not shift the entries still
        // to be visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                // remove(int) removes by index, which keeps requestCodes aligned with stack.
                int requestCode = requestCodes.remove(i);
                Intent result = shadowOf(activity).getResultIntent();
                if (result != null && result.getExtras() != null) {
                    System.out.println("(result " + shadowOf(activity).getResultCode() + ": " + result.getExtras() + ")");
                }
                ActivityController<? extends Activity> finished = stack.remove(i);
                // An activity stopped under another only needs destroy; one still resumed goes
                // through pause and stop first.
                if (stopped.remove(activity)) {
                    finished.destroy();
                } else {
                    finished.pause().stop().destroy();
                }
                // Only a screen started for a result (code >= 0) delivers it, and only to the
                // screen just below it.
                if (requestCode >= 0 && i > 0) {
                    shadowOf(stack.get(i - 1).get()).receiveResult(activity.getIntent(),
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    // A screen it opens on the result comes up before the one below it, finishing, goes.
                    open();
                }
            }
        }
        // The activity that comes back on top restarts and resumes.
        if (!stack.isEmpty() && stopped.remove(top())) {
            stack.get(stack.size() - 1).restart().resume();
        }
        // The process ends when no activity is left, as a closed app would.
        if (stack.isEmpty()) {
            System.out.println("(the app has no activity left)");
            System.exit(0);
        }
    }

    /**
     * A popup comes before a dialog, and a dialog before the activity; commands and printing use
     * this root.
     */
    private View root() {
        PopupWindow popup = shownPopup();
        if (popup != null) {
            return popup.getContentView();
        }
        Dialog dialog = shownDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /** The latest dialog showing over the current screen (a closed screen's dialogs went with it). */
    private Dialog shownDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // Only dialogs whose context leads to the top activity count.
            if (dialogs.get(i).isShowing() && activityOf(dialogs.get(i).getContext()) == top()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The latest popup if it shows over the current screen (a screen's popups stay behind the screens over it). */
    private PopupWindow shownPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Activity owner = popup == null ? null : activityOf(popup.getContentView().getContext());
        // A popup whose content has no Activity context is taken to be over the current screen.
        return popup != null && popup.isShowing() && (owner == null || owner == top()) ? popup : null;
    }

    private static Activity activityOf(Context c) {
        // The loop unwraps ContextWrapper layers until it reaches an Activity, or returns null for
        // other contexts.
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    private View find(String key) {
        return find(key, 1);
    }

    /** The n-th view (from 1, in screen order) with that id or text, e.g. the button of a list's third row. */
    private View find(String key, int n) {
        List<View> found = new ArrayList<>();
        find(root(), key, found);
        // n counts from 1, so n = 2 needs at least two matches.
        if (found.size() < n) {
            throw new IllegalArgumentException("no view " + key + (n > 1 ? " " + n : ""));
        }
        return found.get(n - 1);
    }

    private void find(View v, String key, List<View> found) {
        if (!onScreen(v)) {
            return;
        }
        // A match by id, by whole text or by a link's text. A matching view's children are not
        // searched, and children are visited in drawing order.
        if (key.equals(idName(v)) || (v instanceof TextView && (key.equals(((TextView) v).getText().toString())
                || link((TextView) v, key) != null))) {
            found.add(v);
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), key, found);
            }
        }
    }

    private static boolean onScreen(View v) {
        // Invisible or gone views, and views that lie fully outside the visible area, are skipped
        // with their whole subtree.
        return v.getVisibility() == View.VISIBLE && v.getGlobalVisibleRect(new Rect());
    }

    /** A link (ClickableSpan) over exactly that text inside the view's text, or null. */
    private static ClickableSpan link(TextView v, String key) {
        if (!(v.getText() instanceof Spanned)) {
            return null;
        }
        Spanned text = (Spanned) v.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // The span's text must equal the key exactly, not just contain it.
            if (key.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) {
                return span;
            }
        }
        return null;
    }

    /** A finger drawn across the middle of the view, 0.6 of its size, in 100 ms. */
    private void swipe(View v, String direction) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        // For example, a 1000 px tall view swiped "up" moves 600 px upwards from its centre. An
        // unknown direction moves nothing.
        float dx = "left".equals(direction) ? -0.6f * v.getWidth() : "right".equals(direction) ? 0.6f * v.getWidth() : 0;
        float dy = "up".equals(direction) ? -0.6f * v.getHeight() : "down".equals(direction) ? 0.6f * v.getHeight() : 0;
        View window = v.getRootView();
        long t0 = SystemClock.uptimeMillis();
        // Twelve events: DOWN at step 0, MOVE at steps 1 to 10 over 100 ms, and UP at step 11 at
        // the same point and time as step 10.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 10) / 10f;
            MotionEvent e = MotionEvent.obtain(t0, t0 + Math.min(i, 10) * 10L, action, x + f * dx, y + f * dy, 0);
            window.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * As a finger: a view that is not enabled takes the tap and does nothing; a link (TEXT) in a text
     * with LinkMovementMethod gets it before the text's own click, as that method does.
     */
    private void tap(View v, String key) {
        // The tap climbs to the nearest clickable ancestor, for example a row around a text.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (!v.isEnabled()) {
            System.out.println("(not enabled: " + key + ")");
            return;
        }
        ClickableSpan link = v instanceof TextView ? link((TextView) v, key) : null;
        // Both the link and the view's own click run, in that order.
        if (link != null && ((TextView) v).getMovementMethod() instanceof LinkMovementMethod) {
            link.onClick(v);
        }
        v.performClick();
    }

    private void back() {
        PopupWindow popup = shownPopup();
        Dialog dialog = shownDialog();
        // Back closes a popup first, then a dialog, and only then goes back on the screen.
        if (popup != null) {
            popup.dismiss();
        } else if (dialog != null) {
            dialog.dismiss();
        } else {
            top().onBackPressed();
        }
    }

    /** A phone's WebView loads the page it was given; here the page is fetched once. */
    private void loadPages(View v) {
        if (v instanceof WebView) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();
            // Only http and https pages are fetched; the status code is printed and the body is
            // not read.
            if (url != null && url.startsWith("http")) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    System.out.println("(web page " + url + ": " + c.getResponseCode() + ")");
                } catch (Exception e) {
                    System.out.println("(web page " + url + ": " + e + ")");
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                loadPages(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private Toast shownToast;

    private void print() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast prints once, when a new Toast object appears.
        if (toast != null && toast != shownToast) {
            shownToast = toast;
            System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
        }
        View root = root();
        System.out.println("=== " + top().getClass().getSimpleName()
                + (root == top().getWindow().getDecorView() ? "" : " (popup or dialog)"));
        print(root, "");
        System.out.println("> ");
    }

    private void print(View v, String indent) {
        if (!onScreen(v)) {
            return;
        }
        String id = idName(v);
        String text = "";
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            text = tv.getText().length() > 0 ? "\"" + tv.getText() + "\""
                    : tv.getHint() != null ? "(" + tv.getHint() + ")" : "";
        }
        // Views with no app id and no text are not printed, but their children still are, one
        // level deeper.
        if (id != null || !text.isEmpty()) {
            System.out.println(indent + v.getClass().getSimpleName() + (id != null ? " #" + id : "") + " " + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View v) {
        // 0x7f is the app's own resource package id; framework ids and generated ids have no entry
        // name to show.
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) != 0x7f) {
            return null;
        }
        return v.getResources().getResourceEntryName(v.getId());
    }
}
