package com.renverix.brandCat.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renverix.brandCat.ui.login.SplashActivity;
import com.renverix.brandCat.utils.SPUtils;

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
import java.util.List;
import java.util.function.Function;

import apistub.ApiStubServer;
import apistub.Member;

/**
 * The app's start on this machine: Robolectric hosts the app from its launcher, against the API
 * stand-in. It prints what the screen shows and takes commands on standard input:
 * tap ID|TEXT, type ID TEXT, back, wait MS, signin MOBILE, open PATH [key=value ...], quit.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Set by main (outside Robolectric's class loader): a mobile's member as {token, id, userId, brandId, name}. */
    private static final String SIGNIN = "appstart.signin";

    public static void main(String[] args) throws Exception {
        ApiStubServer server = ApiStubServer.start(0);
        Function<String, String[]> signin = mobile -> {
            synchronized (server.state()) {
                Member member = server.state().memberByMobile(mobile);
                if (member == null) {
                    member = server.state().createMember(mobile);
                }
                return new String[]{server.state().issueToken(member), String.valueOf(member.id), member.userId,
                        member.brandId, member.name};
            }
        };
        System.getProperties().put(SIGNIN, signin);
        System.setProperty("brandcat.api.url", server.baseUrl());
        System.out.println("API stand-in at " + server.baseUrl());
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<Intent> requestIntents = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // The user allows what the app asks for (camera, microphone, storage).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        stack.add(Robolectric.buildActivity(SplashActivity.class).setup());
        requestCodes.add(-1);
        requestIntents.add(null);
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
                    case "open": open(line.trim().split("\\s+")); break;
                    case "signin": signin(cmd[1]); break;
                    case "wait": settle(Long.parseLong(cmd[1])); break;
                    case "quit": return;
                    case "": break;
                    default: System.out.println("commands: tap ID|TEXT, type ID TEXT, back, wait MS, signin MOBILE, open PATH [key=value ...], quit");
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
                stack.add(Robolectric.buildActivity(cls, intent).setup());
                requestCodes.add(next.requestCode);
                requestIntents.add(intent);
            } catch (ClassNotFoundException e) {
                System.out.println("(no activity " + intent.getComponent().getClassName() + ")");
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                int requestCode = requestCodes.remove(i);
                Intent requestIntent = requestIntents.remove(i);
                stack.remove(i).pause().stop().destroy();
                if (requestCode >= 0 && i > 0) {
                    shadowOf(stack.get(i - 1).get()).receiveResult(requestIntent,
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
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

    /**
     * open PATH [key=value ...]: opens a route from the current screen, as a test-only way to a
     * screen whose entry is not in the build yet; numbers go as int extras, the rest as strings.
     */
    private void open(String[] words) {
        Postcard postcard = ARouter.getInstance().build(words[1]);
        for (int i = 2; i < words.length; i++) {
            String[] kv = words[i].split("=", 2);
            if (kv[1].matches("-?\\d+")) {
                postcard.withInt(kv[0], Integer.parseInt(kv[1]));
            } else {
                postcard.withString(kv[0], kv[1]);
            }
        }
        postcard.navigation(top());
    }

    /**
     * signin MOBILE: stores a signed-in member in the app's preferences as a login would (the
     * stand-in's member with that mobile and a fresh token), a test-only way past screens whose
     * next step is not in the build yet.
     */
    @SuppressWarnings("unchecked")
    private void signin(String mobile) {
        String[] member = ((Function<String, String[]>) System.getProperties().get(SIGNIN)).apply(mobile);
        SPUtils.getInstance().put("user_token", member[0]);
        SPUtils.getInstance().put("id", member[1]);
        SPUtils.getInstance().put("userId", member[2]);
        SPUtils.getInstance().put("brandId", member[3]);
        SPUtils.getInstance().put("mobile", mobile);
        System.out.println("(signed in as " + member[4] + ")");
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

    private String lastToast;

    private void print() {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("(toast: " + toast + ")");
        }
        lastToast = toast;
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
