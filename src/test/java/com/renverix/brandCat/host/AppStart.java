package com.renverix.brandCat.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renverix.brandCat.ui.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import apistub.ApiStubServer;

/**
 * The app's start on this machine: Robolectric hosts the app from its launcher, against the API
 * stand-in. It prints what the screen shows and takes commands on standard input:
 * tap ID|TEXT, type ID TEXT, swipe ID up|down|left|right, back, wait MS, quit. Views outside the
 * screen (e.g. a pager's other pages) are neither printed nor found; a new toast is printed too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) throws Exception {
        ApiStubServer server = ApiStubServer.start(0);
        System.setProperty("brandcat.api.url", server.baseUrl());
        System.out.println("API stand-in at " + server.baseUrl());
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final Set<Activity> stopped = new HashSet<>();
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        stack.add(Robolectric.buildActivity(SplashActivity.class).setup());
        requestCodes.add(-1);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        settle(200);
        print();
        String line;
        while ((line = in.readLine()) != null) {
            String[] cmd = line.trim().split("\\s+", 3);
            try {
                switch (cmd[0]) {
                    case "tap": tap(find(cmd[1])); break;
                    case "type": ((EditText) find(cmd[1])).setText(cmd.length > 2 ? cmd[2] : ""); break;
                    case "swipe": swipe(find(cmd[1]), cmd.length > 2 ? cmd[2] : "up"); break;
                    case "back": back(); break;
                    case "wait": settle(Long.parseLong(cmd[1])); break;
                    case "quit": return;
                    case "": break;
                    default: System.out.println("commands: tap ID|TEXT, type ID TEXT, swipe ID up|down|left|right, back, wait MS, quit");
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

    /** Lets the main looper and the network threads run for about ms, then follows navigation. */
    private void settle(long ms) throws InterruptedException {
        for (long t = 0; t <= ms; t += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
        }
    }

    private void follow() {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            if (intent.getComponent() == null) {
                System.out.println("(started outside the app: " + intent + ")");
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                // As on a phone: the activity below pauses, the new one comes up, then the one below stops.
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                boolean keep = !below.get().isFinishing();
                if (keep) {
                    below.pause();
                }
                stack.add(Robolectric.buildActivity(cls, intent).setup());
                requestCodes.add(next.requestCode);
                if (keep) {
                    below.stop();
                    stopped.add(below.get());
                }
            } catch (ClassNotFoundException e) {
                System.out.println("(no activity " + intent.getComponent().getClassName() + ")");
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                int requestCode = requestCodes.remove(i);
                ActivityController<? extends Activity> finished = stack.remove(i);
                if (stopped.remove(activity)) {
                    finished.destroy();
                } else {
                    finished.pause().stop().destroy();
                }
                if (requestCode >= 0 && i > 0) {
                    shadowOf(stack.get(i - 1).get()).receiveResult(new Intent(),
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
            }
        }
        // The activity that comes back on top restarts and resumes.
        if (!stack.isEmpty() && stopped.remove(top())) {
            stack.get(stack.size() - 1).restart().resume();
        }
        if (stack.isEmpty()) {
            System.out.println("(the app has no activity left)");
            System.exit(0);
        }
    }

    private View root() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    private View find(String key) {
        View found = find(root(), key);
        if (found == null) {
            throw new IllegalArgumentException("no view " + key);
        }
        return found;
    }

    private View find(View v, String key) {
        if (!onScreen(v)) {
            return null;
        }
        if (key.equals(idName(v)) || (v instanceof TextView && key.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private void tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static boolean onScreen(View v) {
        return v.getVisibility() == View.VISIBLE && v.getGlobalVisibleRect(new Rect());
    }

    /** A finger drawn across the middle of the view, 0.6 of its size, in 100 ms. */
    private void swipe(View v, String direction) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        float dx = "left".equals(direction) ? -0.6f * v.getWidth() : "right".equals(direction) ? 0.6f * v.getWidth() : 0;
        float dy = "up".equals(direction) ? -0.6f * v.getHeight() : "down".equals(direction) ? 0.6f * v.getHeight() : 0;
        View window = v.getRootView();
        long t0 = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 10) / 10f;
            MotionEvent e = MotionEvent.obtain(t0, t0 + Math.min(i, 10) * 10L, action, x + f * dx, y + f * dy, 0);
            window.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private void back() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            top().onBackPressed();
        }
    }

    private void print() {
        View root = root();
        System.out.println("=== " + top().getClass().getSimpleName()
                + (root == top().getWindow().getDecorView() ? "" : " (popup or dialog)"));
        print(root, "");
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
        }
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
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) != 0x7f) {
            return null;
        }
        return v.getResources().getResourceEntryName(v.getId());
    }
}
