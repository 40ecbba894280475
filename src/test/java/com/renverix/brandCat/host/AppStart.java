package com.renverix.brandCat.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;

/**
 * The app's start on this machine: Robolectric hosts the app from its launcher, against the API
 * stand-in. It prints what the screen shows and takes commands on standard input:
 * tap ID|TEXT, type ID TEXT, back, wait MS, quit.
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
                    case "back": back(); break;
                    case "wait": settle(Long.parseLong(cmd[1])); break;
                    case "quit": return;
                    case "": break;
                    default: System.out.println("commands: tap ID|TEXT, type ID TEXT, back, wait MS, quit");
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
                stack.get(stack.size() - 1).pause();
                stack.add(Robolectric.buildActivity(cls, intent).setup());
                requestCodes.add(next.requestCode);
            } catch (ClassNotFoundException e) {
                System.out.println("(no activity " + intent.getComponent().getClassName() + ")");
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                int requestCode = requestCodes.remove(i);
                stack.remove(i).pause().stop().destroy();
                if (requestCode >= 0 && i > 0) {
                    shadowOf(stack.get(i - 1).get()).receiveResult(new Intent(),
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                if (i > 0 && i == stack.size() && !stack.get(i - 1).get().isFinishing()) {
                    stack.get(i - 1).resume();
                }
            }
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
        if (v.getVisibility() != View.VISIBLE) {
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
        System.out.println("> ");
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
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
